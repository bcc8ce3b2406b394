/*
 * Describes a live set-scored match for display, adding to IMatch the live set tallies, the serve
 * position as team id plus index for both current and first serve, new-match and completed flags,
 * and last_N_Points. Unlike most models here it is not Serializable.
 */
package com.cyveren.app.Models

/**
 * Every field is a val, so a changed live state needs a new instance; winnerName and winnerId
 * default to null.
 */
class SetTypeLiveMatchView(
    override val path: String?,
    override val matchId: Int,
    override val alink: String?,
    override val dateTime: DateTime,
    override val sides: List<Side>?,
    override val result: Result?,
    override val scoresInfo: Scores?,
    override val me: MeMatch?,
    override val assets: MatchAssets,
    override val sharePath: String,
    override val roundName: String?,
    override val index: Int,
    val liveScores: List<SetLiveScoresInfo>?,
    val isNewMatch:Boolean,
    val isMatchCompleted: Boolean,
    val currentServeTeamId: Int,
    val currentServeIndex: Int,
    val firstServeIndex:Int,
    val firstServeTeamId:Int,
    val winnerName: String? = null,
    val winnerId: Int? = null,
    val last_N_Points: List<CurrentHandPoints>?
) : IMatch {

}
