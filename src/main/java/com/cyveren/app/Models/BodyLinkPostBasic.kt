/*
 * IBodyLink variant whose type defaults to postBasic and whose data is a PostBasic; text may be
 * null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BodyLinkPostBasic(
    override val type: BodyLinkType = BodyLinkType.postBasic,
    override val data: PostBasic,
    override val text: String?
): IBodyLink, Serializable
