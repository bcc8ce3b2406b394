/*
 * Pairs a team's index and name with an optional cover string; it is not Serializable.
 */
package com.cyveren.app.Models

class OneMatchTeamInfo(
    val index:Int,
    val name:String,
    val cover:String?=null
)
