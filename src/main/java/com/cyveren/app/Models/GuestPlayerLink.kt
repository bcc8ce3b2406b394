/*
 * Implements IProfileLink for a guest; dp is typed Any?, so any value or null fits, though
 * serialization fails if it is not serializable.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GuestPlayerLink(
    override val id: Int,
    override val type: ProfileType,
    override val name: String,
    override val isClickable: Boolean = true,
    override val dp: Any?,
    override val cover: String?,
    override val path: String?
) : IProfileLink, Serializable {
}
