/*
 * Serializable message update keyed by msgId; msg defaults to null when it is omitted.
 */
package com.cyveren.app.Models

import java.io.Serializable

class UpdateMessageInfo(
    val msgId: Int,
    val msg: String? = null
) : Serializable
