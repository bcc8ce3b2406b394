/*
 * Implements IProfileLink for one entry in a series standing and adds the count cnt; isClickable
 * defaults to true when it is omitted.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OnePlayerSeriesStanding(
    override val id: Int,
    override val type: ProfileType,
    override val name: String,
    override val dp: DisplayPicture,
    override val cover: String?,
    override val path: String?,
    override val isClickable: Boolean=true,
    val cnt:Int
):IProfileLink,Serializable
