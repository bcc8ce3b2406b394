/*
 * Delivers a successful list result to the caller's callback.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

@Suppress("ClassName")
class JSViewModelExecuteAsyncListCallbackSuccess(
    private val callbackId: JSViewModelExecuteAsyncListCallback,
    private val asyncResponse: AsyncResponse<*>,
) {
        /**
         * Wraps the response as Either.Right, and JSViewModelExecuteAsyncListCallback launches
         * this on Dispatchers.Main.
         */
        operator fun invoke() { callbackId.executeAsyncList.cb(Either.Right(asyncResponse)) }
}
