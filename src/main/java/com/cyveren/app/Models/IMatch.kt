package com.cyveren.app.Models

import java.io.Serializable

/**
 * Read-only match view; this interface declares no mutable member at all.
 */
interface IMatch : Serializable {
    val index: Int

    val matchId: Int

    val sides: List<Side>?

    val roundName: String?

    val dateTime: DateTime

    val result: Result?

    val scoresInfo: Scores?

    val assets: MatchAssets

    val me: MeMatch?

    val path: String?

    val alink: String?

    val sharePath: String
}
