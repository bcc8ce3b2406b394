/*
 * Failure counterpart: wraps an ErrorResponse in Either.Left and passes it to the same callback
 * shape.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting

inline fun deliverError(cb: (Either<ErrorResponse, AsyncResponse<EventOuting>>) -> Unit, error: ErrorResponse) {
    cb(Either.Left(error))
}
