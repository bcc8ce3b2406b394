/*
 * Wraps an AsyncResponse as Either.Right and passes it to cb; because the method is suspend, it
 * must be called from a coroutine.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class AsyncResponseDeliveryAlt(val handler: ErrorResponseHandler, val asyncResponse: AsyncResponse<*>)
{
    suspend fun invokeSuspend()
    {
        handler.coroutine.cb(Either.Right(asyncResponse))
    }
}
