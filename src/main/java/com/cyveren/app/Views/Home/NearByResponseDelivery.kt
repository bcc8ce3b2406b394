/*
 * A coroutine block that wraps one decoded AsyncResponse<NearBy> as Either.Right and passes it to
 * the callback of the invoker that owns the output handler.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.NearBy
import kotlinx.coroutines.CoroutineScope

internal final class NearByResponseDelivery(outer: NearByOutputHandler, asyncResponse: AsyncResponse<NearBy>):
    suspend (CoroutineScope) -> Unit {
    private val outer = outer
    private val asyncResponse: AsyncResponse<NearBy>
    override suspend fun invoke(scope: CoroutineScope) {
        outer.parent.callback.invoke(Either.Right(asyncResponse));
    }

    init{
        this.asyncResponse = asyncResponse
    }
}
