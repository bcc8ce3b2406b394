/*
 * Suspend function object that, once launched, passes its stored AsyncResponse to callback.task.cb
 * as a success value wrapped in Either.Right.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import kotlinx.coroutines.CoroutineScope

class BaseActivitySpinnerAsyncPlaceholderSuccessDelivery(
    private val callback: BaseActivitySpinnerAsyncPlaceholderResultCallback,
    private val asyncResponse: AsyncResponse<*>,
    ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.task.cb.invoke(Either.Right(asyncResponse))
    }
}
