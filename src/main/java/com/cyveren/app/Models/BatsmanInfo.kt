/*
 * Serializable batsman entry that adds per-over records to SideMemberPlayer.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * Every parameter except overs goes straight to the superclass, whose argument order differs: dp
 * comes after isMom.
 */
class BatsmanInfo(
    val overs: List<BatsmanOversInfo>,
    id: Int,
    type: ProfileType,
    name: String,
    dp: DisplayPicture,
    isClickable: Boolean,
    path: String,
    alink: String?,
    isMom: Boolean?,
    cover: String?
) : SideMemberPlayer(id, type, name, isClickable, path, alink, isMom, dp, cover), Serializable
