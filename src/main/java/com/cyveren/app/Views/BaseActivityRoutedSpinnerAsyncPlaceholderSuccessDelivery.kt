/*
 * A suspend block launched by BaseActivityRoutedSpinnerAsyncPlaceholderResultCallback. It hands
 * the AsyncResponse, which may be null, to the request task's cb as Either.Right.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import kotlinx.coroutines.CoroutineScope

class BaseActivityRoutedSpinnerAsyncPlaceholderSuccessDelivery(
    private val callback: BaseActivityRoutedSpinnerAsyncPlaceholderResultCallback,
    private val asyncResponse: AsyncResponse<*>?
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        callback.task.cb(Either.Right(asyncResponse))
    }
}
