/*
 * Delivers a deserialized asynchronous reply to the originating coroutine's callback, wrapped as
 * Either.Right to mark it a success.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class RetryExecuteAsyncSuccessCallback(
    private val errorHandler: RetryExecuteAsyncErrorHandler,
    private val asyncResponse: AsyncResponse<*>
) {
    fun run() {
        errorHandler.coroutine.cb.invoke(Either.Right(asyncResponse))
    }
}
