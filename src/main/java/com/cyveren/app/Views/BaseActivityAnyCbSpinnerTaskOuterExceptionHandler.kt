/*
 * Coroutine exception handler that forwards any uncaught exception in its coroutine to the view
 * model's handleAsyncException, tagged "executeAsync-2", with the function name, the input model
 * as text and no output model.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityAnyCbSpinnerTaskOuterExceptionHandler(private val viewModel: JSViewModel<*>, private val funName: String, private val inModelJson: Any?,
                      private val cbAny: (Any?)->Unit) :
        CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler){
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null input model becomes the text "null".
        viewModel.handleAsyncException("executeAsync-2",funName,
                inModelJson.toString(), null, exception, cbAny)
    }
}
