package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class JSViewModelExecuteAsyncCallInlinedExceptionHandlerCopyF(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Uses the same "executeAsync-2" tag as JSViewModelExecuteAsyncCallInlinedExceptionHandlerCopyE, so reports from the two
     * cannot be told apart.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
