/*
 * Serializable time value with an Int hrs, String mins, ampm and local, and a nullable str.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Time(
    val hrs: Int,
    val mins: String,
    val ampm: String,
    val local: String,
    val str: String?
) : Serializable
