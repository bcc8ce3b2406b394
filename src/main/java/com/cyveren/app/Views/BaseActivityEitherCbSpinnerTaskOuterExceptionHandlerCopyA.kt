/*
 * Coroutine exception handler, keyed as CoroutineExceptionHandler, that forwards any exception to
 * viewModel.handleAsyncException tagged "executeAsync-2". It passes null for the output JSON, and
 * a null inModelJson is reported as the text "null".
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityEitherCbSpinnerTaskOuterExceptionHandlerCopyA(
    private val viewModel: JSViewModel<*>, private val funName: String, private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(),
            null, exception, cbAny)
    }

}
