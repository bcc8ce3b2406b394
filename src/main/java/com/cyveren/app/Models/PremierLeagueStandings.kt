/*
 * Wraps a read-only list of per-team standings in one serializable object.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PremierLeagueStandings(
    val teamStandings: List<OneTeamPremierLeagueStandings>
): Serializable
