/*
 * Coroutine body that wraps the AsyncResponse in Either.Right and hands it to the cb of the
 * originating block.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import kotlinx.coroutines.CoroutineScope

class RightResponseBlockThird(val errorHandler: ErrorResponseHandlerThird, val asyncResponse: AsyncResponse<*>) :
    (CoroutineScope) -> Unit {
    override operator fun invoke(scope: CoroutineScope) {
        errorHandler.block.cb
            .invoke(
                Either.Right(asyncResponse)
            )
    }
}
