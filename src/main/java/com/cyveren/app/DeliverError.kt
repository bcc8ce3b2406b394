/*
 * Hands an error to the callback wrapped as Either.Left, the failure side.
 */
package com.cyveren.app

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Delivers the error
 */
fun deliverError(cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit, error: ErrorResponse) {
    cb(Either.Left(error))
}
