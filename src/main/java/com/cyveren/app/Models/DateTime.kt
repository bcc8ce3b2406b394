/*
 * Splits a date into a day, a nullable date number, a MonthStr month and a Time.
 */
package com.cyveren.app.Models

import java.io.Serializable

class DateTime(
    val day: String,
    val date: Int?,
    val month: MonthStr,
    val time: Time
) : Serializable
