/*
 * Wraps the list of ChatItem entries in one serializable object.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Chats(
    val list: List<ChatItem>
) : Serializable
