/*
 * Delivers a parsed AsyncResponse to the owning call's cb as Either.Right, inside the
 * main-dispatcher coroutine.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncOnSessionSuccessCoroutine(private val owner: ExecuteAsyncOnSessionErrorCallback, private val asyncResponse: AsyncResponse<*>):()->Unit
{
    override operator fun invoke()
    {
        owner.coroutine.cb.invoke(Either.Right(asyncResponse))
    }
}
