package com.cyveren.app.Models

import java.io.Serializable

/**
 * Constructor order differs from Organiser, so positional calls must follow this class's own
 * parameter order.
 */
class OrganiserBasic(
    override val id: Int, // should be there
    override val name: String, // should be there
    override val cover: String,
    override val dp: DisplayPicture, // should be there
    override val isClickable: Boolean, // should be there
    override val mobileNumber: Int,
    override val location:Location?, // optional
    override val description: String,
    override val type: ProfileType,
    override val path: String?
):IOrganiserBasic,Serializable{

}
