/*
 * A coroutine block that wraps one ErrorResponse as Either.Left and hands it to the callback held
 * by the router's parent.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineScope

internal final class HomeOnCreateErrorDelivery(channel: HomeOnCreateErrorRouter, error: ErrorResponse): suspend (CoroutineScope) -> Unit {
    private val outer = channel;
    private val error: ErrorResponse;
    override suspend fun invoke(scope: CoroutineScope) {
        outer.parent.callback.invoke(Either.Left(error));
    }

    init{
        this.error = error
    }
}
