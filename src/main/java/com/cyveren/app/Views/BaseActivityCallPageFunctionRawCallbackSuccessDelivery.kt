/*
 * Delivers a raw-callback page-function success: the async response is wrapped as Right and passed
 * to the request's typed callback cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityCallPageFunctionRawCallbackSuccessDelivery(private val errorHandler: BaseActivityCallPageFunctionRawCallbackResultCallback,
                                   private val asyncResponse: AsyncResponse<*>) {
    fun run() {
        errorHandler.coroutine.apply {
            cb.invoke(Either.Right(asyncResponse))
        }
    }
}
