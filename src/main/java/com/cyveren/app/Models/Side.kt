/*
 * Describes one side of a match: id, index, name, type, members, cheers, numRows and playersPerRow
 * counts, and an optional path and picture.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Side(
    val id: Int,
    val index: Int,
    val name: String,
    val type: String,
    val members: List<ISideMember>,
    val cheers: Cheers,
    val numRows: Int,
    val playersPerRow: Int,
    val path: String?,
    val dp: DisplayPicture? = null
) : Serializable {

}
