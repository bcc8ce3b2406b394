/*
 * IBodyLink variant whose type defaults to galleryItemEventBasic and whose data is a
 * GalleryItemEventBasic; text may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BodyLinkGalleryItem(
    override val type: BodyLinkType = BodyLinkType.galleryItemEventBasic,
    override val data: GalleryItemEventBasic,
    override val text: String?
): IBodyLink, Serializable
