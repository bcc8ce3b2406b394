/*
 * Pairs the IPlayerInfo profile fields of one player with a SeriesGoingActions value kept
 * alongside them.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * myself defaults to false and isClickable to true; location and path may be null.
 */
class SeriesGoingPlayer(
    val actions: SeriesGoingActions,
    override val id: Int,
    override val type: ProfileType,
    override val name: String,
    override val dp: DisplayPicture,
    override val cover: String,
    override val favSports: List<FavSportInfo>,
    override val location: Location?,
    override val description: String,
    override val path: String?,
    override val myself: Boolean = false,
    override val isFollow: Boolean,
    override val isClickable: Boolean = true
) : IPlayerInfo, Serializable {}
