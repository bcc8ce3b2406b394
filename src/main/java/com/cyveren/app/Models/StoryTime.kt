/*
 * Stores a story's time as two strings, gmt and str.
 */
package com.cyveren.app.Models

import java.io.Serializable

class StoryTime(val gmt: String, val str: String) : Serializable {
}
