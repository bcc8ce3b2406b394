/*
 * Wraps an AsyncResponse in Either.Right and passes it to the coroutine's cb; deliver is open so
 * subclasses can override it.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

private open class ExecuteAsyncRightDelivery(
        private val owner: ExecuteAsyncErrorCallback,
        private val asyncResponse: AsyncResponse<*>) {
    open fun deliver() = owner.coroutine.cb(Either.Right(asyncResponse))
}
