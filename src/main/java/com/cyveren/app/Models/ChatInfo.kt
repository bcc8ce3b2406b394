/*
 * Describes a chat's header and permissions; sendMsgAdminOnly is the only field that can change
 * after creation.
 */
package com.cyveren.app.Models

import java.io.Serializable

class ChatInfo(
    val title: String,
    val img: String,
    val chatType: ChatType,
    val chatObjId: Int,
    val canSendMsg: Boolean,
    val isAdmin: Boolean,
    val adminsList: List<Int>,
    var sendMsgAdminOnly: Boolean
) : Serializable
