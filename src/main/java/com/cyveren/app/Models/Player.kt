/*
 * Serializable profile bundle combining follow lists, events, feed, achievements and gallery.
 * aboutMe is the only reassignable field, and chatId may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Player(
    val isAdmin: Boolean,
    val following: List<FollowPlayerInfo>,
    val followers: List<FollowPlayerInfo>,
    val events: PlayerEvents,
    val actFeed: ActFeed,
    var aboutMe: PlayerInfo,
    val achievements: List<Achievements>,
    val gallery: List<IPlayerGalleryView>,
    val chatId: Int?,
    val canReport: Boolean,
): Serializable {
}
