/*
 * Coroutine exception handler that sends any uncaught exception of its coroutine to the view
 * model's handleAsyncException, tagged "executeAsync-2", together with the function name and the
 * input model as text.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityCallPageFunctionHandledResponseOuterExceptionHandlerCopyA(private val viewModel: JSViewModel<*>,
                                  private val funName: String,
                                  private val inModelJson: Any?,
                                  private val cbAny: Function1<Any?, Unit>) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The out model argument is null here, and the string template renders a null input model
        // as "null".
        viewModel.handleAsyncException("executeAsync-2", funName, "$inModelJson", null, exception, cbAny)
    }
}
