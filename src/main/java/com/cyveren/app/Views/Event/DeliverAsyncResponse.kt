/*
 * Wraps a successful outing response in Either.Right and hands it straight to the callback.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting

inline fun deliverAsyncResponse(cb: (Either<ErrorResponse, AsyncResponse<EventOuting>>) -> Unit, asyncResponse: AsyncResponse<EventOuting>) {
    cb(Either.Right(asyncResponse))
}
