/*
 * Serializable IMatch implementation adding flags for starting live scoring, showing date-time and
 * showing add-result.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * canShowAddResult defaults to false when omitted; canStartLiveScoring and canShowDateTime have no
 * default and must be passed.
 */
class Match(override val index: Int, override val path: String?, override val matchId: Int, override val alink: String?, override
val dateTime: DateTime, override val sides: List<Side>?, override val result: Result?, override val scoresInfo: Scores?, override val me:
MeMatch?, override val assets: MatchAssets, override
val sharePath: String, override val roundName: String?, val canStartLiveScoring: Boolean, val canShowDateTime: Boolean, val canShowAddResult: Boolean = false) : IMatch, Serializable
{

}
