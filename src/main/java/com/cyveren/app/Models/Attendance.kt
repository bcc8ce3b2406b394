/*
 * Serializable snapshot that sorts players into going, dropped by admin, dropped by self and
 * declined lists, alongside invited players, totals, and a nullable admin part and path.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Attendance(
    val going: List<SeriesGoingPlayer>,
    val droppedByAdmin: List<ProfilePlayerLink>,
    val droppedBySelf: List<ProfilePlayerLink>,
    val declined: List<ProfilePlayerLink>,
    val invited: InvitedPlayers,
    val admin: AdminAttendance?,
    val path: String?,
    val totalPlayers: TotalPlayersInfo
): Serializable
