/*
 * Holds three picture strings: profile, default and small.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SportProfilePics(
    val profile: String,
    val default: String,
    val small: String) : Serializable {
}
