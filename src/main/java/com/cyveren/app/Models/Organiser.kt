package com.cyveren.app.Models

import java.io.Serializable

/**
 * Same IOrganiserBasic fields as OrganiserBasic; only location and path may be null, and
 * isClickable has no default.
 */
class Organiser(
    override val id: Int, // should be there
    override val name: String, // should be there
    override val cover: String,
    override val dp: DisplayPicture, // should be there
    override val isClickable: Boolean, // should be there
    override val type: ProfileType,
    override val path: String?,
    override val location: Location?, // optional
    override val mobileNumber: Int, // always
    override val description: String
):IOrganiserBasic,Serializable
