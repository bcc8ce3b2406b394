/*
 * Bundles an EventBasic with a list of GalleryItem and a specificIndex value.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GalleryItemEventBasic(val event: EventBasic,
                            val specificIndex: Int,
                            val itemList: List<GalleryItem>
) : Serializable
