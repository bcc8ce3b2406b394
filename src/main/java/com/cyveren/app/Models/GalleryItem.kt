/*
 * Gallery media entry for IGalleryItem. Comments, likes, viewCnt and partyDance can change in
 * place, and every other field is fixed. The share, delete and report flags default to false.
 * Width and height may be null, and shareType defaults to null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GalleryItem(
    override val itemId: Int,
    override val type: GalleryItemType,
    override val url: String,
    override val thumbnail: String,
    override val actor: ProfilePlayerLink,
    override val updateTime: String,
    override var comments: Comments,
    override val path: String,
    override val sharePath: String,
    override val width: Int?,
    override val height: Int?,
    override val canShare: Boolean = false,
    override val canDelete: Boolean = false,
    override var likes: Likes?,
    override var viewCnt: Int,
    override val canReport: Boolean = false,
    override var partyDance: PartyDance? = PartyDance(canMark = false, canUnmark = false),
    override val shareType: String? = null
) : IGalleryItem, Serializable
