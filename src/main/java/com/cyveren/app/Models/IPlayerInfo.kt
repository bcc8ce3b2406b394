/*
 * Adds myself, isFollow, location, favSports and description to the IProfileLink fields.
 */
package com.cyveren.app.Models

import java.io.Serializable

interface IPlayerInfo : Serializable, IProfileLink {

    val myself: Boolean

    val isFollow: Boolean

    val location: Location?

    val favSports: List<FavSportInfo>?

    val description: String?
}
