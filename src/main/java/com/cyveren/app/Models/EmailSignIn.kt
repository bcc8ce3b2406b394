package com.cyveren.app.Models

/**
 * E-mail and password typed on the login screen.
 */
class EmailSignIn(val email: String, val password: String)
