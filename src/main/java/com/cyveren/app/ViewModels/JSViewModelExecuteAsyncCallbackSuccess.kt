/*
 * Passes an AsyncResponse to the call's cb wrapped in Either.Right; callbackId holds the callback,
 * which holds the call.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

@Suppress("ClassName")
class JSViewModelExecuteAsyncCallbackSuccess(
    private val callbackId: JSViewModelExecuteAsyncCallback,
    private val asyncResponse: AsyncResponse<*>,
) {
        operator fun invoke() { callbackId.executeAsync.cb(Either.Right(asyncResponse)) }
}
