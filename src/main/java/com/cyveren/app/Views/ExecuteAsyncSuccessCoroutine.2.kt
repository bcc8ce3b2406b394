/*
 * Delivers a parsed AsyncResponse to the originating coroutine's callback as the Right side of
 * Either.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncSuccessCoroutine(
    private val errorHandler: ExecuteAsyncErrorHandler,
    private val asyncResponse: AsyncResponse<*>
) {

    fun run() {
        errorHandler.coroutine.cb(Either.Right(asyncResponse))
    }


}
