package com.cyveren.app.Models

import java.io.Serializable

interface IPlayerGalleryView : Serializable {

    val type: PlayerGalleryType

    /**
     * Untyped Any alongside the typed gallery list in list.
     */
    val data: Any

    val list: List<GalleryItem>
}
