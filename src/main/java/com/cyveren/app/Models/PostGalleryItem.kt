/*
 * Pairs a post with a mutable list of gallery items and one integer index.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PostGalleryItem(
        val post: PostBasic,
        val specificIndex: Int,
        val itemList : MutableList<GalleryItem>
): Serializable
