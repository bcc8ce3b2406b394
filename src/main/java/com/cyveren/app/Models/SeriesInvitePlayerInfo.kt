/*
 * An IPlayerInfo profile extended with an enable flag and a status string for series invites.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * isClickable has a default but later parameters do not, so positional callers must still pass it;
 * skipping it requires named arguments for the rest.
 */
class SeriesInvitePlayerInfo(
    override val id: Int,
    override val type: ProfileType,
    override val name: String,
    override val dp: DisplayPicture,
    override val path: String?,
    override val isClickable: Boolean = true,
    val enable : Boolean,
    val status : String,
    override val cover: String,
    override val favSports: List<FavSportInfo>,
    override val location: Location?,
    override val description: String,
    override val myself: Boolean = false,
    override val isFollow: Boolean,
) : IPlayerInfo, Serializable {

}
