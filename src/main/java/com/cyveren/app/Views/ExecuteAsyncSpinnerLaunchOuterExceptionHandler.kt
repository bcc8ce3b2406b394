/*
 * Coroutine exception handler keyed as CoroutineExceptionHandler. It sends a failure to
 * model.handleAsyncException with tag executeAsync-2, a null output model, the function name, the
 * input as a string and the optional cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncSpinnerLaunchOuterExceptionHandler(private val model: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: ((Any?) -> Unit)?) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsync-2", funName, "$inModelJson", null, exception, cbAny)
    }
}
