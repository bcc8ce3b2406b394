package com.cyveren.app.Models

import java.io.Serializable

/**
 * Only view count, likes, comments and party dance can be changed through this interface.
 */
interface IGalleryItem : Serializable {

    val type: GalleryItemType

    var viewCnt: Int

    val updateTime: String

    val url: String

    val thumbnail: String

    val actor: ProfilePlayerLink

    val path: String

    val canShare: Boolean

    val canDelete: Boolean

    val canReport: Boolean

    var partyDance: PartyDance?

    var likes: Likes?

    var comments: Comments

    val itemId: Int

    /**
     * Width and height are Int? and may be null.
     */
    val width: Int?

    val height: Int?

    val sharePath: String

    /**
     * "gallery" when a share sends the media file along with the link; null when not given.
     */
    val shareType: String?
}
