/*
 * Holds overs per side, which side batted first, a summary and the scores of each side.
 */
package com.cyveren.app.Models

import java.io.Serializable

class CricketScores(
    val ovsPerSide: Int,
    val firstBattingSide: Int,
    val summary: String,
    val scores: List<OneSideCricketScore>
) : Serializable
