/*
 * Holds one team's rank info, name and members as Link values, plus an optional picture that
 * defaults to null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneTeamPremierLeagueStandings(
    val dp:DisplayPicture?=null,
    val rankInfo:PremierLeagueRankInfo,
    val teamName:String,
    val members:List<Link>
):Serializable
