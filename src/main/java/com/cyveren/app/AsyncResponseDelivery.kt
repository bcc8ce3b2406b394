/*
 * Wraps a successful asynchronous response in Either.Right and hands it straight to the callback.
 */
package com.cyveren.app

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

fun deliverAsyncResponse(
    cb : (Either<ErrorResponse, AsyncResponse<Any?>>) -> Unit,
    resp: AsyncResponse<Any?>
) {
    cb.invoke(
        Either.Right(resp)
    )
}
