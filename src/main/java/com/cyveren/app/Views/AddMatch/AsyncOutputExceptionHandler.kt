/*
 * Coroutine exception handler for async JS calls that already have output JSON: it forwards the
 * input, the output and the exception to handleAsyncException.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncOutputExceptionHandler(private val viewModel: JSViewModel<*>,private val funName: String, private val inModelJson: Any?, private val outModelJson: String, private val cbAny: ((Any?) -> Unit)?) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The "executeAsync-1" tag and the extra outModelJson argument are the only differences
        // from the input-side handler.
        viewModel.handleAsyncException("executeAsync-1",funName,inModelJson.toString(),outModelJson, exception, cbAny)
    }
}
