/*
 * Wraps an upload error as Either.Left and passes it straight to the callback in the caller's
 * coroutine.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

suspend fun emitUploadError(cb: (Either<ErrorResponse, Any>) -> Unit,
                                                            error: ErrorResponse) {
    cb(Either.Left(error))
}
