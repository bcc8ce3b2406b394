/*
 * Groups one side's bowling state; bowler and thisOver may be null, but both lists are required.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BowlingInfo(
    val sideName: String,
    val bowler: BowlerStats? = null,
    val thisOver: OverView? = null,
    val lastBowlers: List<BowlerStats>,
    val others: List<Player>,
) : Serializable
