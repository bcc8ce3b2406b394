/*
 * Groups three LB_OneTypeBatting values: mostRuns, bestAvg and bestStrikeRate.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LB_BattingInfo(
    val mostRuns: LB_OneTypeBatting,
    val bestAvg: LB_OneTypeBatting,
    val bestStrikeRate: LB_OneTypeBatting
) : Serializable {
}
