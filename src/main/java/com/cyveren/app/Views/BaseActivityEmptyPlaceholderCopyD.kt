package com.cyveren.app.Views
