/*
 * Bundles an ActFeed, PlayerEvents, a SeriesBasic list and a LoginUser into one serializable
 * value.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Home(
    val actFeed: ActFeed,
    val events: PlayerEvents,
    val confirmSeriesList: List<SeriesBasic>,
    val user: LoginUser
) : Serializable {
}
