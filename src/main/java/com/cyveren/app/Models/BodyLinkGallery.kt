/*
 * IBodyLink variant whose type defaults to gallery and which also carries an EventOuting as its
 * data.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BodyLinkGallery(
    override val type: BodyLinkType = BodyLinkType.gallery,
    override val data: EventOuting,
    override val text: String?
): IBodyLink, Serializable
