/*
 * One round of matches, with an id, name, path and end check.
 */
package com.cyveren.app.Models

import java.io.Serializable

interface IOneRound : Serializable {
    val id: Int

    val name: String?

    val path: String

    val matches: List<Match>

    fun isEnd(): IsEndInRound
}
