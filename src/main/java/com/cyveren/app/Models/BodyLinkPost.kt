/*
 * IBodyLink variant whose type defaults to post and which wraps a full Post.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BodyLinkPost(
    override val type: BodyLinkType = BodyLinkType.post,
    override val data: Post,
    override val text: String?
): IBodyLink, Serializable
