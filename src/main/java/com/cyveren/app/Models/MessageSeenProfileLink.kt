/*
 * Serializable IProfileLink implementation that adds a time string to the profile fields it
 * overrides.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * time is the only field outside the interface; name, cover and path may be null, while id, type,
 * isClickable and dp are required.
 */
class MessageSeenProfileLink(val time: String,
                             override val id: Int,
                             override val type: ProfileType,
                             override val name: String?,
                             override val isClickable: Boolean,
                             override val dp: DisplayPicture,
                             override val cover: String?,
                             override val path: String?
) : Serializable,
    IProfileLink {}
