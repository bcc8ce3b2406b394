/*
 * Wraps an error in Either.Left and hands it to the request's callback cb.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

suspend fun executeAsyncErrorBlock(request : ExecuteAsyncRequest, error : ErrorResponse) {
    request.cb.invoke(Either.Left(error))
}
