/*
 * One bowling entry: the mostWickets, bestEconomy and bestAvg strings may each be null; profile
 * and teamName are required.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LB_Bowler(
    val mostWickets: String?,
    val bestEconomy: String?,
    val bestAvg: String?,
    val profile: CommonProfileLink,
    val teamName: String,
) : Serializable {
}
