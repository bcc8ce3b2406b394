package com.cyveren.app.Models

import java.io.Serializable

interface IProfileLink : Serializable {

    val type: ProfileType

    val id: Int

    val name: String?

    /**
     * Typed Any here; ISideMember and IOrganiserBasic narrow it to DisplayPicture.
     */
    val dp: Any?

    val cover: String?

    val isClickable: Boolean

    val path: String?
}
