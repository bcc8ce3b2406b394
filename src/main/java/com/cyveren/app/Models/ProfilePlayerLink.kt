/*
 * Holds the values of a serializable IProfileLink, all fixed at construction.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * isClickable defaults to true, so callers must pass false to turn it off.
 */
class ProfilePlayerLink(
        override val id: Int,
        override val type : ProfileType,
        override val name: String,
        override val dp: DisplayPicture,
        override val cover: String,
        override val path: String?,
        override val isClickable: Boolean = true
): IProfileLink, Serializable
