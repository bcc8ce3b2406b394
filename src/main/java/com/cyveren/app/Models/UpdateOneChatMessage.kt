/*
 * Serializable chat update that combines a MessageUpdateType, a ChatInfo, a OneChatMessage and an
 * index.
 */
package com.cyveren.app.Models

import java.io.Serializable

class UpdateOneChatMessage (
    val type: MessageUpdateType,
    val info: ChatInfo,
    val data: OneChatMessage,
    val index: Int
): Serializable
