/*
 * Serializable logged-in user record; teams and groups are untyped Any?, and following may be
 * null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LoginUser(val me: ProfilePlayerLink, val cover: String, val favSports: List<Sport>, val location: Location, val fbUid: String,
                val teams: Any?, val groups: Any?, val following: List<PlayerInfo>?) : Serializable
{

}
