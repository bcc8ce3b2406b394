/*
 * A plain profile reference with id, name, type, link and pictures, where cover may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class CommonProfileLink(
    val id: Int,
    val name: String,
    val type: ProfileType,
    val alink: String,
    val dp: DisplayPicture,
    val cover: String?
) : Serializable
