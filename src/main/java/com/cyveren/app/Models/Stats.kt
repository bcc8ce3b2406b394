/*
 * Holds a scorecard: the batting team's name, extras, bowler and batsman stats, the next-to-bat
 * list, a total, and challengeRuns, which defaults to null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Stats(
    val currentBattingTeamName: String,
    val extras: Int,
    val bowling: List<BowlerStats>,
    val batting: List<BatsmanStats>,
    val nextToBatList: List<BatsmanStats>,
    val challengeRuns: Int? = null,
    val total: OneSideScoreCard
) : Serializable {

}
