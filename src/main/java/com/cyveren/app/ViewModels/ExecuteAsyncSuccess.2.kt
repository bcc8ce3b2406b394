/*
 * Wraps a successful async response in Either.Right and passes it straight to the callback.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

suspend fun executeAsyncSuccess(cb:(Either<ErrorResponse, AsyncResponse<*>>) -> Unit, asyncResponse:AsyncResponse<*>) {
    cb(Either.Right(asyncResponse))
}
