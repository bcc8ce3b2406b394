/*
 * Serializable holder of two required strings, fName and lName, without defaults.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Name(
    val fName:String,
    val lName:String
):Serializable {}
