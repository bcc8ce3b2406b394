/*
 * IBodyLink variant whose type defaults to eventBasic and whose data is an EventBasic; text may be
 * null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BodyLinkEventBasic(
    override val type: BodyLinkType = BodyLinkType.eventBasic,
    override val data: EventBasic,
    override val text: String?
): IBodyLink, Serializable
