/*
 * Match-kind item whose type defaults to PlayerEventType.match and whose data is a
 * MatchEventBasicGalleryList.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PlayerEventsMatch(
    override val type: PlayerEventType = PlayerEventType.match,
    override val data: MatchEventBasicGalleryList
): IPlayerEventsItem, Serializable {
}
