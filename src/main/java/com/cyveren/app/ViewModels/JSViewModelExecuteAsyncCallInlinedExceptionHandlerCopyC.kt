/*
 * Coroutine exception handler under a caller-supplied key; uncaught exceptions go to
 * handleAsyncException, tagged "executeAsync-2" with the function name and cbAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JSViewModelExecuteAsyncCallInlinedExceptionHandlerCopyC(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit),
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The string template turns a null input model into "null"; output JSON is null.
        viewModel.handleAsyncException(
            "executeAsync-2", funName, "$inModelJson", null, exception, cbAny
        )
    }
}
