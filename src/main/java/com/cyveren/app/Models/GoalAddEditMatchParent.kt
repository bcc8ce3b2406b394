/*
 * Pairs a ScoreType with a GoalAddEditMatch view to satisfy IAddEditMatch; both are fixed once
 * built.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GoalAddEditMatchParent(override val scoreType: ScoreType, override val view: GoalAddEditMatch)
    : IAddEditMatch, Serializable {
}
