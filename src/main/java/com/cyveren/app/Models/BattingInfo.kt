/*
 * Serializable view of one side's batting: an optional striker and non-striker, the last batsmen
 * and the players still to come.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BattingInfo(
    val sideName: String,
    val striker: BatsmanStats? = null,
    val nonStriker: BatsmanStats? = null,
    val lastBatsmen: List<BatsmanStats>,
    val next: List<SideMemberPlayer>
): Serializable
