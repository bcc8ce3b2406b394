/*
 * Serializable state of a match edit form: sides, mom, round, time, winner and display flags.
 * isCompleted, isLive, momPlayerId, roundName and winnerSideIndex are its only writable members.
 */
package com.cyveren.app.Models

import java.io.Serializable

interface ICommonEditMatch : Serializable {
    val allowMatchName: Boolean

    val enableSubmit: Boolean

    val showScores: Boolean

    val disableSidesEdit: Boolean

    val sides: List<AddMatchSide>

    val mom: Mom

    var isCompleted: Boolean

    var isLive: Boolean

    val time: DateTime

    /**
     * Boolean?, so null is a third state beside true and false.
     */
    val editWinner: Boolean?

    var momPlayerId: Int?

    var roundName: String?

    val matchNo: Int

    /**
     * Boxed Int?, so a null winner index stays distinct from side index 0.
     */
    var winnerSideIndex: Int?

    val playersForMom: List<ISideMember>?

    val availPlayerList: List<ISideMember>
}
