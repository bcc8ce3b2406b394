/*
 * Combines batting, bowling, first-innings Stats and summary; secondInningsStats defaults to null,
 * but superOver must be passed, even as null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Innings(
    val batting: BattingInfo,
    val bowling: BowlingInfo,
    val firstInningsStats: Stats,
    val secondInningsStats: Stats? = null,
    val superOver: OneSuperOver?,
    val summary: Summary
) : Serializable {
}
