/*
 * Carries a match's ids, index, optional date, name and link, and its list of teams; it is not
 * Serializable.
 */
package com.cyveren.app.Models

class OneMatchScoreViewer(
    val dateTime:String? =null,
    val index:Int,
    val matchId:Int,
    val name:String? =null,
    val aLink:String?=null,
    val evId:Int,
    val teams:List<OneMatchTeamInfo>
)
