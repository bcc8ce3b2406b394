package com.cyveren.app.Utils

/**
 * A page model of the JS app read without a model class: the JSON value as Moshi reads it into
 * maps, lists, strings, numbers and booleans.
 */
typealias JSAppModel = Any
