/*
 * Completes a successful call by wrapping asyncResponse in Either.Right and passing it to the
 * owner request's cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityEitherCbExecuteAsyncSuccessDeliveryCopyA(private val owner: BaseActivityEitherCbExecuteAsyncRequestCopyA, private val asyncResponse: AsyncResponse<*>) {
    suspend fun run() {
        owner.cb(Either.Right(asyncResponse))
    }

}
