/*
 * A profile link for one cheer or high-five, adding postedTime to the IProfileLink fields.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * cover is non-null but path may be null, and isClickable defaults to true.
 */
class CheersHigh5PlayerLink(
    override val id: Int,
    override val type: ProfileType,
    override val name: String,
    override val dp: DisplayPicture,
    override val cover: String,
    override val path: String?,
    override val isClickable: Boolean = true,
    val postedTime: String
) : IProfileLink, Serializable
