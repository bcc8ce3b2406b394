/*
 * Serializable group entry with groupIndex, groupName and a list of
 * OneTeamPremierLeagueOrGroupStandings; every field is required.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneGroupDetailsInGroupRound(val groupIndex:Int,
                                  val groupName:String,
                                  val groupStandings:List<OneTeamPremierLeagueOrGroupStandings>): Serializable {
}
