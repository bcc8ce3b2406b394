/*
 * Passes an ErrorResponse to the callback wrapped in Either.Left, the error side of its parameter
 * type.
 */
package com.cyveren.app.Views.CreateEvent

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

inline fun sendErrorResponse(cb: (Either<ErrorResponse, AsyncResponse<*>>)-> Unit, error: ErrorResponse) {
    cb.invoke(Either.Left(error))
}
