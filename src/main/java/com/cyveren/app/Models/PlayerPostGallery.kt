/*
 * Gallery entry pairing a PostBasic with its GalleryItem list under an IPlayerGalleryView type.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PlayerPostGallery(
    override val type: PlayerGalleryType,
    override val data: PostBasic,
    override val list: List<GalleryItem>
): IPlayerGalleryView, Serializable {
}
