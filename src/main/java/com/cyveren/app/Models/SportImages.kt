/*
 * Groups a sport's profile pictures, cover string and match assets.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SportImages(
    val profilePic: SportProfilePics,
    val cover: String,
    val matchAssets: MatchAssets
) : Serializable {

}
