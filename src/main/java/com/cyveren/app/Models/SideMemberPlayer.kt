/*
 * Implements ISideMember like the guest form but adds a nullable alink and a nullable isMom flag;
 * isClickable defaults to true.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * Declared open, so other classes may extend it.
 */
open class SideMemberPlayer(
    override val id: Int,
    override val type: ProfileType,
    override val name: String,
    override val isClickable: Boolean = true,
    override val path: String,
    val alink: String?,
    val isMom: Boolean?,
    override val dp: DisplayPicture,
    override val cover: String?
) : ISideMember, Serializable {

}
