package com.cyveren.app.Models

import java.io.Serializable

/**
 * data is typed Any, so callers must cast it. type is the only typed hint that comes
 * with it.
 */
interface IBodyLink : Serializable {
    val text: String?

    val type: BodyLinkType

    val data: Any
}
