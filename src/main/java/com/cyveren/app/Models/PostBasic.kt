/*
 * IPostBasic implementation with no gallery, comments or likes. isPublic defaults to true, and
 * canDelete and canReport both default to false.
 */
package com.cyveren.app.Models

class PostBasic(
    override val id: Int,
    override val actor: PlayerInfo,
    override val msg: String,
    override val time: String,
    override val path: String,
    override val location: Location?,
    override val isPublic: Boolean = true,
    override val canDelete: Boolean = false,
    override val canReport: Boolean = false
): IPostBasic {
}
