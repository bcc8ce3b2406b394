/*
 * Holds the form state for adding or editing a set-scored match, meeting ICommonEditMatch and
 * adding optional SetScores. Most fields are read-only, but several are var so a screen can change
 * them in place.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * The var fields are setScores, winnerSideIndex, momPlayerId, roundName, isLive and isCompleted;
 * allowMatchName, isLive and isCompleted default to false.
 */
class SetAddEditMatch(
    var setScores: SetScores?,
    override val matchNo: Int,
    override val time: DateTime,
    override val sides: List<AddMatchSide>,
    override val availPlayerList: List<ISideMember>,
    override val showScores: Boolean,
    override val mom: Mom,
    override var winnerSideIndex: Int?,
    override val editWinner: Boolean?,
    override var momPlayerId: Int?,
    override val enableSubmit: Boolean,
    override val disableSidesEdit: Boolean,
    override val playersForMom: List<ISideMember>?,
    override var roundName: String?,
    override val allowMatchName: Boolean = false,
    override var isLive: Boolean = false,
    override var isCompleted: Boolean = false
) :
    ICommonEditMatch, Serializable {

}
