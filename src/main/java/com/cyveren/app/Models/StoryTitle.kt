/*
 * Builds a story title from a list of IFragment pieces.
 */
package com.cyveren.app.Models

import java.io.Serializable

class StoryTitle(val fragments: List<IFragment>) : Serializable {

}
