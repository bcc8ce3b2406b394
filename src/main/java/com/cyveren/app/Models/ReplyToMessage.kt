/*
 * Holds a message id, its text, a time string, and the sender's id and name.
 */
package com.cyveren.app.Models

import java.io.Serializable

class ReplyToMessage(
    val id: Int,
    val msg: String,
    val time: String,
    val fromId: Int,
    val fromName: String
): Serializable
