/*
 * Hands a successful AsyncResponse to the calling coroutine's cb, wrapped as Either.Right.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class AsyncResponseDelivery(val handler: ErrorResponseHandler, val asyncResponse: AsyncResponse<*>)
{
    fun invokeSuspend()
    {
        handler.coroutine.cb(Either.Right(asyncResponse))
    }
}
