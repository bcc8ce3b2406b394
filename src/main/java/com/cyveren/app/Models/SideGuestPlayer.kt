/*
 * Implements ISideMember for a guest player; isClickable defaults to true, path and dp are
 * required, and only cover may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SideGuestPlayer(
    override val id: Int,
    override val type: ProfileType,
    override val name: String,
    override val isClickable: Boolean = true,
    override val path: String,
    override val dp: DisplayPicture,
    override val cover: String?
) : ISideMember, Serializable {

}
