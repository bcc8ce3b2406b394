/*
 * Wraps the whole AsyncResponse, not only its data, as Either.Right and passes it to the callback
 * in the caller's coroutine.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

suspend fun emitUploadResult(cb: (Either<ErrorResponse, Any>) -> Unit,
                                                              asyncResponse: AsyncResponse<*>) {
    cb(Either.Right(asyncResponse))
}
