/*
 * Bundles a share link, a description and the SharedItemData being shared.
 */
package com.cyveren.app.Models

import java.io.Serializable

class StoryShareInfo(val link: String, val desc: String, val sharedItemData: SharedItemData) : Serializable {


}
