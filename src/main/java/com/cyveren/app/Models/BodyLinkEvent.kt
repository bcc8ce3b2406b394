/*
 * IBodyLink variant whose type defaults to event and whose data is an EventOuting; text may be
 * null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BodyLinkEvent(
    override val type: BodyLinkType = BodyLinkType.event,
    override val data: EventOuting,
    override val text: String?
): IBodyLink, Serializable
