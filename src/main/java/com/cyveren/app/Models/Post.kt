/*
 * Serializable full post adding gallery, comments and likes to the IPostBasic fields. Comments and
 * likes are reassignable and likes may be null; unlike PostBasic, canReport has no default.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Post(
    val gallery: List<GalleryItem>,
    var comments: Comments,
    var likes: Likes?,
    override val id: Int,
    override val actor: PlayerInfo,
    override val msg: String,
    override val time: String,
    override val path: String,
    override val location: Location?,
    override val isPublic: Boolean = true,
    override val canDelete: Boolean = false,
    override val canReport: Boolean,
): IPostBasic, Serializable {
}
