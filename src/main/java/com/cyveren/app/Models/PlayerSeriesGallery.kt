/*
 * Gallery entry pairing a SeriesBasic with its GalleryItem list under an IPlayerGalleryView type.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PlayerSeriesGallery(
    override val type: PlayerGalleryType,
    override val data: SeriesBasic,
    override val list: List<GalleryItem>
): IPlayerGalleryView, Serializable {
}
