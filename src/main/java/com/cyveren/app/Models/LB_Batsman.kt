/*
 * One batting entry: mostRuns and bestStrikeRate as strings, bestAvg nullable, plus profile and
 * teamName.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LB_Batsman(
    val mostRuns: String,
    val bestAvg: String?,
    val bestStrikeRate: String,
    val profile: CommonProfileLink,
    val teamName: String,
) : Serializable {
}
