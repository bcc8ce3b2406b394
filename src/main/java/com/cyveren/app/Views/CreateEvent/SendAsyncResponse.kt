/*
 * Delivers a successful AsyncResponse to the callback wrapped in Either.Right, the non-error side
 * of its parameter type.
 */
package com.cyveren.app.Views.CreateEvent

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

inline fun sendAsyncResponse(cb: (Either<ErrorResponse, AsyncResponse<*>>)-> Unit, response: AsyncResponse<*>) {
    cb.invoke(Either.Right(response))
}
