/*
 * Holds a live cricket view with an optional name, team info, innings type and innings.
 */
package com.cyveren.app.Models

import java.io.Serializable

class CricketTypeViewerLive(
    val name: String? = null,
    val teamInfo: List<TeamInfo>,
    val inningsType: String,
    val innings: Innings
) : Serializable
