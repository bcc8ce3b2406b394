/*
 * Delivers a parsed asynchronous reply to the callback, wrapped as Either.Right to mark it a
 * success.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncSuccessCallback(private val errorHandler: ExecuteAsyncErrorHandler, private val asyncResponse: AsyncResponse<*>) {
    fun run() {
        errorHandler.cb?.invoke(Either.Right(asyncResponse))
    }
}
