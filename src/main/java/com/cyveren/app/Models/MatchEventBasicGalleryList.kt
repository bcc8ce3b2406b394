/*
 * Serializable match record that carries every IMatch property plus an EventBasic and a list of
 * GalleryItem, so one object holds a match, its event and its gallery together.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * Only path, alink, sides, result, scoresInfo, me and roundName may be null; sharePath, dateTime,
 * assets, event and gallery must always be supplied.
 */
class MatchEventBasicGalleryList(override val index: Int,
                                 override val path: String?,
                                 override val sharePath: String,
                                 override val matchId: Int,
                                 override val alink: String?,
                                 override val dateTime: DateTime,
                                 override val sides: List<Side>?,
                                 override val result: Result?,
                                 override val scoresInfo: Scores?,
                                 override val me: MeMatch?,
                                 override val assets: MatchAssets,
                                 override val roundName: String?,
                                 val event: EventBasic,
                                 val gallery:List<GalleryItem>
) : Serializable,
    IMatch {}
