/*
 * Passes the stored ErrorResponse to cb as Either.Left, and cb must be non-null.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class EventChatLoadErrorJob(
    val cb: ((Any?) -> Unit)?,
    val error: ErrorResponse,
) {
    fun execute() {
        cb!!(Either.Left(error))
    }
}
