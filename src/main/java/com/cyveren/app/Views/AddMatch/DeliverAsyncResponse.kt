/*
 * Wraps an async result in Either.Right and hands it to the callback.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

internal fun deliverAsyncResponse(cb: (Any?) -> Unit, asyncResponse: AsyncResponse<*>) {
    cb(Either.Right(asyncResponse))
}
