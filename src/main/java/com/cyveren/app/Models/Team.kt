/*
 * Serializable team record that subclasses can extend; id, dp and members are read-only, and id
 * and dp may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

open class Team(
    val id: Int?,
    val name: String,
    val teamName: String,
    val dp: DisplayPicture?,
    val members: List<OneTeamMember>
) : Serializable
