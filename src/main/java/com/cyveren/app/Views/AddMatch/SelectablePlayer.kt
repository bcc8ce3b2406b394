/*
 * A serializable pick-list row holding player identity, name, profile and position, plus a mutable
 * isSelected flag.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.ProfileType

import java.io.Serializable

class SelectablePlayer(
    val id: Int,
    val idType: ProfileType,
    val name: String,
    val profile: String,
    val position: Int,
    var isSelected: Boolean = false
): Serializable
