/*
 * Holds one side's name, score and overs, all three as plain strings.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneSideScoreCardView(
    val name:String,
    val score:String,
    val overs:String
):Serializable
