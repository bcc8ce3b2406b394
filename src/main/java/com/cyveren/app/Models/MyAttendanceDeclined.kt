/*
 * Serializable record pairing an Int isDeclined value with a by string.
 */
package com.cyveren.app.Models

import java.io.Serializable

class MyAttendanceDeclined(val isDeclined: Int,
                           val by:String) : Serializable {}
