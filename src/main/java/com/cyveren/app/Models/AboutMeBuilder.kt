/*
 * Gathers a profile's about-me fields in mutable properties so callers can set only what they
 * have, then turns them into a PlayerInfoEditable.
 */
package com.cyveren.app.Models

import java.io.Serializable

class AboutMeBuilder: Serializable {
    var id: Int = 0
    var name: String? = null
    var type: ProfileType = ProfileType.player
    var dp: String? = null
    var cover: String? = null
    var favSports: List<FavSportInfo>? = null
    var location: Location? = null
    var description: String? = null
    var path: String = ""

    /**
     * Passes the fields in declaration order and false for the last two arguments; unset fields go
     * in as their defaults, such as id 0 and an empty path.
     */
    fun build(): PlayerInfoEditable {
        return PlayerInfoEditable(
            id,
             name,
             type,
             dp,
             cover,
             favSports,
             location,
             description,
             path,
             false,
             false
        )
    }
}
