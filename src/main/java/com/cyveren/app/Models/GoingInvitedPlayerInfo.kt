/*
 * Carries the IPlayerInfo profile fields for one player, plus a GoingInvitedStatus in status, the
 * only field the interface does not require.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * myself defaults to false and isClickable to true, but isFollow has no default, so positional
 * callers must still pass myself.
 */
class GoingInvitedPlayerInfo(
    val status: GoingInvitedStatus,
    override val id: Int,
    override val name: String,
    override val type: ProfileType,
    override val dp: DisplayPicture,
    override val cover: String,
    override val favSports: List<FavSportInfo>,
    override val location: Location?,
    override val description: String,
    override val path: String?,
    override val myself: Boolean = false,
    override val isFollow: Boolean,
    override val isClickable: Boolean = true
) : IPlayerInfo, Serializable {
}
