/*
 * Delivers a successful AsyncResponse as Right to the cb of the ExecuteAsyncCoroutineAlt that owns
 * the handler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncSuccessCoroutineAlt(
    val handler: ExecuteAsyncErrorHandlerAlt,
    val asyncResponse: AsyncResponse<*>
) {
    suspend operator fun invoke() {
        handler.owner.cb(Either.Right(asyncResponse))
    }
}
