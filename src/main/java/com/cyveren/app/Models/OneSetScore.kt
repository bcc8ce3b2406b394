/*
 * Holds one set's number and the per-side OneSideGoalSet scores for that set.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneSetScore(
    val set:Int,
    val scores:List<OneSideGoalSet>
):Serializable
