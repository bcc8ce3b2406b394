/*
 * Reports exceptions thrown while an executeAsync result is delivered, tagged "executeAsync-1";
 * unlike the "executeAsync-2" handlers, it includes the output JSON.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JSViewModelExecuteAsyncCallbackSuccessExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val callbackId: JSViewModelExecuteAsyncCallback,
    private val outModelJson: String,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Reads funName, inModelJson, cbAny and viewModel from the call object held by callbackId.
        callbackId.executeAsync.apply {
            viewModel.handleAsyncException(
                "executeAsync-1", funName, "$inModelJson", outModelJson, exception, cbAny
            )
        }
    }
}
