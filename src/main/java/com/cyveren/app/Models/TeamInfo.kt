/*
 * Serializable team entry with a required name, while dp and showBattingOrBowling are optional and
 * default to null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class TeamInfo(
    val name: String,
    val dp: DisplayPicture? = null,
    val showBattingOrBowling: String? = null
): Serializable
