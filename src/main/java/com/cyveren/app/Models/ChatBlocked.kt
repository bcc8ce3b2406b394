/*
 * Records who blocked a chat, through ChatBlockedBy, with an optional name.
 */
package com.cyveren.app.Models

import java.io.Serializable

class ChatBlocked(
    val by: ChatBlockedBy,
    val name: String?,
) : Serializable
