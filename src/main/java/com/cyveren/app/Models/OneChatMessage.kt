/*
 * Serializable chat message; msg is a var so its text can be replaced in place.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * canDelete and canEdit default to false; only seenPencentage and replyTo may be null.
 */
class OneChatMessage(val id:Int, val fromName:String, val fromId:Int, var msg:String, val time:String,
                     val canDelete:Boolean=false, val me:Boolean,val canEdit:Boolean=false,val path:String,
                     val seenPencentage:Int?,
                     val isEdited:Boolean,
                     val replyTo:ReplyToMessage?): Serializable {}
