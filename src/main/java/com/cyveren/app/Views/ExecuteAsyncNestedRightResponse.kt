/*
 * Wraps an AsyncResponse as Right and passes it to cb, with no effect when cb is null.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

suspend fun deliverNestedAsyncResponse(cb: ((Either<Any, Any>) -> Unit)?, asyncResponse: AsyncResponse<*>) {
    cb?.invoke(Either.Right(asyncResponse))
}
