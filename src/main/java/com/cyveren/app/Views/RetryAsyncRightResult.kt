/*
 * Wraps an AsyncResponse in Either.Right and passes it to the cb of the given
 * RetryAsyncErrorHandler's scope.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class RetryAsyncRightResult(
    private val handler: RetryAsyncErrorHandler,
    private val asyncResponse: AsyncResponse<*>
){
    fun run() {
        handler.scope.cb.invoke(
            Either.Right(
                asyncResponse
            )
        )
    }
}
