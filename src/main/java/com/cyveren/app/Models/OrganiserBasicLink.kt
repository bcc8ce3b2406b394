package com.cyveren.app.Models

import java.io.Serializable

/**
 * isClickable defaults to true, unlike Organiser and OrganiserBasic; type comes second, so
 * positional order differs.
 */
class OrganiserBasicLink(
    override val id: Int, // should be there
    override val type: ProfileType,
    override val name: String, // should be there
    override val isClickable: Boolean=true, // should be there
    override val dp: DisplayPicture, // should be there
    override val cover: String,
    override val path: String?,
    override val location: Location?, // optional
    override val mobileNumber:Int, // always
    override val description: String
):IOrganiserBasic,Serializable
