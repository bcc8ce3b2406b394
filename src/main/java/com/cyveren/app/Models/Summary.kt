/*
 * Holds run-rate strings and a target as both an Int and a String; every field is nullable and
 * defaults to null, and the class is Serializable.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Summary(
    val currRunRate: String? = null,
    val reqRunRate: String? = null,
    val target: Int? = null,
    val targetString: String? = null
) : Serializable
