/*
 * Holds a chat's messages, info and flags; me is the only var, so only it can be replaced later.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Chat(
    val messages: List<OneChatMessage>,
    val info: ChatInfo,
    val alink: String,
    val isEnd: Boolean,
    val startMsgIndex: Int?,
    val canUpdate: Boolean,
    var me: ChatMe,
) : Serializable
