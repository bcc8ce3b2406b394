package com.cyveren.app.Models

import java.io.Serializable

interface ISideMember : Serializable, IProfileLink {
    override val id: Int

    override val name: String

    override val type: ProfileType

    /**
     * Overrides the Any-typed dp from IProfileLink with a DisplayPicture type.
     */
    override val dp: DisplayPicture
}
