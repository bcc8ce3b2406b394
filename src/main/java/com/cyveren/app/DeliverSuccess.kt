/*
 * Hands a successful AsyncResponse to the callback wrapped as Either.Right, the success side.
 */
package com.cyveren.app

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Delivers the good news!
 */
fun deliverSuccess(cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit, asyncResponse: AsyncResponse<String>) {
    cb(Either.Right(asyncResponse))
}
