package com.cyveren.app.Models

import java.io.Serializable

interface IPostBasic : Serializable {
    val id: Int

    val isPublic: Boolean

    val location: Location?

    /**
     * Time is a String, not a parsed date type.
     */
    val time: String

    val actor: PlayerInfo

    val msg: String

    val canDelete: Boolean

    val canReport: Boolean

    val path: String
}
