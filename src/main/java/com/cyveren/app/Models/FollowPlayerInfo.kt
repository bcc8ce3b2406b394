/*
 * IPlayerInfo profile with a mutable isFollowing flag next to the fixed isFollow, so the two can
 * disagree once isFollowing is changed; isClickable defaults to true.
 */
package com.cyveren.app.Models

import java.io.Serializable

class FollowPlayerInfo(
    var isFollowing: Boolean,
    override val id: Int,
    override val name: String,
    override val type: ProfileType,
    override val dp: DisplayPicture,
    override val cover: String,
    override val favSports: List<FavSportInfo>,
    override val location: Location?,
    override val description: String,
    override val path: String?,
    override val myself: Boolean,
    override val isFollow: Boolean,
    override val isClickable: Boolean = true
) : IPlayerInfo, Serializable
