/*
 * Per-viewer counts, attendance and permission flags for one series, all nullable counts included.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * isAdmin, canDelete, canEdit and canChangeTournamentSettings default to false when a caller omits
 * them.
 */
class SeriesBasicMe(
    val newChatMsgs: Int?,
    val cntOfNoti: Int?,
    val myAttendance: MyAttendance?,
    val isAdmin : Boolean = false,
    val canAddGallery : Boolean,
    val canMessage : Boolean,
    val canDelete: Boolean = false,
    val canEdit: Boolean = false,
    val canChangeTournamentSettings: Boolean = false

) : Serializable {}
