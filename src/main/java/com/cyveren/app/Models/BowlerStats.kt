/*
 * Holds one bowler's figures (balls, overs, runs, wickets, economy) together with the profile
 * fields that ISideMember requires.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * Figures and profile data share one constructor, and isClickable is the only parameter with a
 * default, true.
 */
class BowlerStats(
    val balls: Int,
    val noOfOvers: String,
    val runs: Int,
    val wkts: Int,
    val economy: Double,

    override val id: Int,
    override val type: ProfileType,
    override val name: String,
    val imgPath: String,
    override val isClickable: Boolean = true,
    override val path: String,
    val alink: String?,
    val isMom: Boolean?,
    override val dp: DisplayPicture,
    override val cover: String?,
) : ISideMember, Serializable
