/*
 * Holds three LB_Bowler lists: mostWickets, bestAvg and bestEconomy.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LB_BowlingInfo(
    val mostWickets: List<LB_Bowler>,
    val bestAvg: List<LB_Bowler>,
    val bestEconomy: List<LB_Bowler>
) : Serializable {
}
