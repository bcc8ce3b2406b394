/*
 * Extends SideMemberPlayer with runs and balls faced and passes every other argument, in the same
 * order, to SideMemberPlayer's constructor. The class is open, so subclasses such as
 * OneballStatStriker can add fields.
 */
package com.cyveren.app.Models

import java.io.Serializable

open class OneballExtraInfo(
    val runs:Int,
    val ballsFaced:Int,
    id: Int,
    type: ProfileType,
    name: String,
    isClickable: Boolean,
    path: String,
    cover: String?,
    isLead: Boolean?,
    dp: DisplayPicture,
    description: String?
):SideMemberPlayer(id, type, name, isClickable, path, cover, isLead, dp, description),Serializable
