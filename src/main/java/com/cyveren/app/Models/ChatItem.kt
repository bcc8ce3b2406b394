/*
 * One entry of a chat list; lastMsg and toBeSeenCnt may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class ChatItem (
    val chatId: Int,
    val title: String,
    val img: String,
    val lastMsg: LastMsgInChats?,
    val time: String,
    val toBeSeenCnt: Int?,
    val isMuted: Boolean
) : Serializable
