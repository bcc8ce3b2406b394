/*
 * Extends OneballExtraInfo with the striker's optional out view and nullable counts for runs with
 * the bat, no-balls, wides and extras. All other arguments go unchanged to OneballExtraInfo in the
 * same order.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneballStatStriker(
    val out:OneBallOutView?,
    val withBat:Int?,
    val noBall:Int?,
    val wide:Int?,
    val extras:Int?,
    runs: Int, ballsFaced: Int, id: Int, type: ProfileType, name: String,
    isClickable: Boolean, path: String, cover: String?, isLead: Boolean?,
    dp: DisplayPicture, description: String?
):OneballExtraInfo(runs, ballsFaced, id, type, name, isClickable, path, cover, isLead, dp, description),Serializable{

    }
