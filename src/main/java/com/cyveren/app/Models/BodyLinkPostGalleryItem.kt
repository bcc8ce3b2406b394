/*
 * IBodyLink variant whose type defaults to postGalleryItem and whose data is a PostGalleryItem;
 * text may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BodyLinkPostGalleryItem(
    override val type: BodyLinkType = BodyLinkType.postGalleryItem,
    override val data: PostGalleryItem,
    override val text: String?
): IBodyLink, Serializable
