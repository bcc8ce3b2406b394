/*
 * IPlayerInfo variant where name, picture, cover and description are nullable and the picture is a
 * String, not a DisplayPicture. As in PlayerInfo, only isFollow is mutable, and myself and
 * isClickable keep the same defaults.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PlayerInfoEditable(
    override val id: Int,
    override val name: String?,
    override val type: ProfileType,
    override val dp: String?,
    override val cover: String?,
    override val favSports: List<FavSportInfo>?,
    override val location: Location?,
    override val description: String?,
    override val path: String?,
    override val myself: Boolean = false,
    override var isFollow: Boolean,
    override val isClickable: Boolean = true,
): IPlayerInfo, Serializable {
}
