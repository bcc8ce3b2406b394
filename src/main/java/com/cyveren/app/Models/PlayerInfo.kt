/*
 * Serializable IPlayerInfo with a required DisplayPicture, cover and description, while sports,
 * location and path may be null. Only isFollow is mutable, so follow state can change in place;
 * myself defaults to false and isClickable to true.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PlayerInfo(
    override val id: Int,
    override val name: String,
    override val type: ProfileType,
    override val dp: DisplayPicture,
    override val cover: String,
    override val favSports: List<FavSportInfo>?,
    override val location: Location?,
    override val description: String,
    override val path: String?,
    override val myself: Boolean = false,
    override var isFollow: Boolean,
    override val isClickable: Boolean = true,
): IPlayerInfo, Serializable {
}
