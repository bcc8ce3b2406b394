/*
 * Passes a finished async response to the call's typed callback as Either.Right, on whichever
 * thread runs invokeSuspend.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class JSViewModelAsyncSuccess(
    private val errorHandler: JSViewModelAsyncErrorHandler,
    private val asyncResponse: AsyncResponse<*>
) {
    fun invokeSuspend() {
        errorHandler.call.cb(Either.Right(asyncResponse))
    }
}
