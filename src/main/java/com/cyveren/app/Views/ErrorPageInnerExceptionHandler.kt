/*
 * Handles failures inside the coroutine that delivers a successful reply. It reports them to
 * handleAsyncException tagged "executeAsync-1", with both the input and the received out-model
 * JSON, and sends the error to cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorPageInnerExceptionHandler(val errorCallback: ErrorPageErrorCallback , val outModelJson: String?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        with(errorCallback.executor) {
            viewModel.handleAsyncException(
                "executeAsync-1",
                funName,
                "$inModelJson",
                outModelJson,
                exception,
                cbAny
            )
        }

    }

}
