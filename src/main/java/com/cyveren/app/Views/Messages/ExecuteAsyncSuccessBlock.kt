/*
 * Wraps a successful AsyncResponse in Either.Right and hands it to the request's callback cb.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

suspend fun executeAsyncSuccessBlock(request : ExecuteAsyncRequest, asyncResponse: AsyncResponse<*>) {
    request.cb.invoke(Either.Right(asyncResponse))
}
