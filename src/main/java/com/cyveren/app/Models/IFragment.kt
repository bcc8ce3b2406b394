package com.cyveren.app.Models

import java.io.Serializable

/**
 * data is typed Any, so callers must cast it themselves.
 */
interface IFragment : Serializable {
    val type: FragmentType

    val data: Any
}
