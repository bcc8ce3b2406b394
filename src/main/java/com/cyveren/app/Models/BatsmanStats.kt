/*
 * Serializable batting line for one batsman that implements ISideMember, so it can sit in member
 * lists next to other side members.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * isClickable defaults to true; strikeRate is stored as passed in and is not computed from runs
 * and ballsFaced here.
 */
class BatsmanStats(
    val status: BatsmanStatus,
    val runs: Int,
    val ballsFaced: Int,
    val strikeRate: Double,
    override val id: Int,
    override val type: ProfileType,
    override val name: String,
    val imgPath: String,
    override val isClickable: Boolean = true,
    override val path: String,
    val alink: String?,
    val isMom: Boolean?,
    override val dp: DisplayPicture,
    override val cover: String?
): ISideMember, Serializable
