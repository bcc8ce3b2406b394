/*
 * Serializable ranked profile link with nullable cover and path. Because the defaulted isClickable
 * comes before rankInfo, callers must name rankInfo to skip isClickable.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PlayerStandings(
    override val id: Int,
    override val type: ProfileType,
    override val name: String,
    override val dp: DisplayPicture,
    override val cover: String?,
    override val path: String?,
    override val isClickable: Boolean = true,
    val rankInfo: RankInfo
): IProfileLink, Serializable {
}
