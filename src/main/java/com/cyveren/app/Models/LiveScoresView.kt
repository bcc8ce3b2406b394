/*
 * Serializable live-scoring snapshot combining over history, the current over, the scorecard, the
 * players on field and their stats.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * Overs, thisOver, scorecard and isSuperOver may be null; every player, stats and first-batting
 * value is required.
 */
class LiveScoresView(val overs: List<OverView>?, val thisOver: OverView?, val scorecard: ScoreCard?, val isNewMatch: Boolean, val bowler:
SelectPlayerInfoView, val striker: SelectPlayerInfoView, val nonStriker: SelectPlayerInfoView, val firstBatting: FirstBattingInfoView, val
isMatchCompleted: Boolean, val isMatchTied: Boolean, val isSuperOver: Boolean?, val strikerRunsInfo:
BatsmanStats, val nonStrikerRunsInfo: BatsmanStats, val bowlerStatsInfo: BowlerStats) : Serializable
{

}
