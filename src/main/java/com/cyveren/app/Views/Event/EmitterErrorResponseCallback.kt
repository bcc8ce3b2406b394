/*
 * Sends an error to the coroutine's callback as a left result.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

fun EmitterCallbackScope.emitErrorResponse(err: ErrorResponse) {
    this.coroutine.cb( Either.Left(err))
}
