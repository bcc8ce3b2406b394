/*
 * Serializable over display data, where the ball list may contain nulls and challenge runs default
 * to null.
 */
package com.cyveren.app.Models

class OverView(
    val balls: List<BallInfo?>,
    val bowler: SideMemberPlayer,
    val isChallengeOver: Boolean,
    val challengeRuns: Int? = null
): java.io.Serializable{
}
