/*
 * Serializable IMatch implementation like Match, but carrying an EventBasic in place of Match's
 * three display flags.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * Every constructor parameter here must be passed, since none has a default value.
 */
class MatchEvent (override val index: Int, override val path: String?, override val matchId: Int, override val alink: String?, override val dateTime:
DateTime, override val sides: List<Side>?, override val result: Result?,
                  override val scoresInfo: Scores?, override val me: MeMatch?, override val assets: MatchAssets, override val sharePath: String,
                  override val roundName: String?,
                  val event: EventBasic) : IMatch, Serializable {

}
