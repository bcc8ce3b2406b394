/*
 * Adds a PremierLeagueRankInfo to Team; the other five arguments go unchanged to Team's
 * constructor, where id and picture may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneTeamPremierLeagueOrGroupStandings(
    val rankInfo:PremierLeagueRankInfo,
    id: Int?,
    name: String,
    teamName: String,
    picture: DisplayPicture?,
    members: List<OneTeamMember>
):Team(id, name, teamName, picture, members),Serializable
