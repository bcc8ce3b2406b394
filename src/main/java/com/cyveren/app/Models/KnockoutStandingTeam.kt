/*
 * Passes id, name, teamName, picture and members straight to the Team constructor and adds the
 * isWon, isTie and isLost result flags.
 */
package com.cyveren.app.Models

import java.io.Serializable

class KnockoutStandingTeam(
    val isWon: Boolean,
    val isTie: Boolean,
    val isLost: Boolean,
    id: Int?,
    name: String,
    teamName: String,
    picture: DisplayPicture?,
    members: List<OneTeamMember>
) : Team(id, name, teamName, picture, members), Serializable {
}
