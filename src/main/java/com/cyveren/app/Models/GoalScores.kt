/*
 * Wraps the OneSideGoalScore list; scores is var, so the whole list can be swapped.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GoalScores(
    var scores: List<OneSideGoalScore>
) : Serializable {
}
