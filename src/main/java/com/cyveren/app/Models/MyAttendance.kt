/*
 * Serializable attendance holder; action may be null and canSendJoinRequest defaults to false.
 */
package com.cyveren.app.Models

import java.io.Serializable

class MyAttendance(val action: MyAttendanceState?,
                   val canSendJoinRequest:Boolean =false
) : Serializable {}
