/*
 * Holds the state of a goal-scored match being added or edited: the goalScores for each side plus
 * the ICommonEditMatch fields for sides, players, winner, mom and round. Java serialization of it
 * succeeds only if every non-null field value is serializable.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * Only goalScores, winnerSideIndex, momPlayerId, roundName, isLive and isCompleted are var, so
 * only they can change after construction.
 */
class GoalAddEditMatch(
    var goalScores: GoalScores?,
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
) : ICommonEditMatch, Serializable {

}
