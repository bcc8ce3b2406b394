/*
 * Event-kind item whose type defaults to PlayerEventType.event and whose data is an
 * EventBasicGalleryList.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PlayerEventsEvent(
    override val type: PlayerEventType = PlayerEventType.event,
    override val data: EventBasicGalleryList
): IPlayerEventsItem, Serializable {
}
