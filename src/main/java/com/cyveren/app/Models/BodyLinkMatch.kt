/*
 * IBodyLink variant whose type defaults to matchEventBasic and whose data is a MatchEvent; text
 * may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BodyLinkMatch(
    override val type: BodyLinkType = BodyLinkType.matchEventBasic,
    override val data: MatchEvent,
    override val text: String?
): IBodyLink, Serializable
