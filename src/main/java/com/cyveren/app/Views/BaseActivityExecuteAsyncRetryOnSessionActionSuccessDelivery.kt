/*
 * Wraps asyncResponse as Either.Right and calls outer.outer.cb synchronously on the caller's
 * thread.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityExecuteAsyncRetryOnSessionActionSuccessDelivery(
    private val outer: BaseActivityExecuteAsyncRetryOnSessionActionResultCallback,
    private val asyncResponse: AsyncResponse<*>
) {
    fun invoke() {
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
