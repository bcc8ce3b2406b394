/*
 * Wraps an AsyncResponse in Either.Right and hands it to the owning call's cb, just as
 * ExecuteAsyncOnSessionSuccessCoroutine does.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class RetryExecuteAsyncOnSessionSuccessCoroutine(private val owner: ExecuteAsyncOnSessionErrorCallback, private val asyncResponse: AsyncResponse<*>):()->Unit
{
    override operator fun invoke()
    {
        owner.coroutine.cb.invoke(Either.Right(asyncResponse))
    }
}
