/*
 * Delivers a successful AsyncResponse as Right to the handler's cb, skipping the call when cb is
 * null.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncSuccessCoroutine(val handler: ExecuteAsyncErrorHandler, val asyncResponse: AsyncResponse<*>) {
    suspend operator fun invoke() {
        handler.cb?.invoke(Either.Right(asyncResponse))
    }
}
