/*
 * Carries a live set tally: sets won, current set points and finished sets, and is not
 * Serializable.
 */
package com.cyveren.app.Models

class SetLiveScoresInfo(
    val setsWon: Int,
    val currentSetInfo: SetPointsInfo,
    val doneSetsInfo: List<SetPointsInfo>
) {

}
