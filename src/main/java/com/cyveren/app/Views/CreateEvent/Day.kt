/*
 * Holds a day's name and a mutable selected flag, false by default.
 */
package com.cyveren.app.Views.CreateEvent

class Day(
    val dayName: String, var status: Boolean=false
)
