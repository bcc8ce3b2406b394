/*
 * Organiser profile: IProfileLink's identity with name, cover and dp made non-null, plus
 * description, optional location and a numeric mobile number.
 */
package com.cyveren.app.Models

import java.io.Serializable

interface IOrganiserBasic : Serializable, IProfileLink {

    val description: String
    val location: Location?
    val mobileNumber: Int

    /**
     * Narrows the Any-typed dp of IProfileLink to DisplayPicture.
     */
    override val dp: DisplayPicture

    override val id: Int

    override val name: String

    override val cover: String

    override val isClickable: Boolean
}
