/*
 * Extends Link with a lead flag, alink and path; id, name, dp and type pass straight to Link's
 * constructor, with type passed by name.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneTeamMember(
    id: Int,
    name: String,
    type: ProfileType,
    dp: DisplayPicture,
    val isLead:Boolean,
    val alink:String,
    val path:String
):Link(id, name, dp,type = type),Serializable
{

}
