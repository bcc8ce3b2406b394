/*
 * Wraps an error response in Either.Left and passes it to the callback.
 */
package com.cyveren.app

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

fun deliverErrorResponse(
    cb : (Either<ErrorResponse, AsyncResponse<Any?>>) -> Unit,
    resp: ErrorResponse
) {
    cb.invoke(
        Either.Left(resp)
        )
}
