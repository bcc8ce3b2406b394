/*
 * Serializable over stats pairing ball entries and runs with end summaries, where the previous
 * over's summary is nullable.
 */
package com.cyveren.app.Models

class OverStatsInfo(
    val bowler: SideMemberPlayer,
    val balls: List<OneBallStats>,
    val runsThisOver: Int,
    val endOfLastOver: OverEndSummary?,
    val endOfCurrOver: OverEndSummary
): java.io.Serializable {
}
