/*
 * IBodyLink for a ProfilePlayerLink whose type defaults to player; it does not implement
 * Serializable.
 */
package com.cyveren.app.Models

class BodyLinkPlayer(
    override val type: BodyLinkType = BodyLinkType.player,
    override val data: ProfilePlayerLink,
    override val text: String?
): IBodyLink
