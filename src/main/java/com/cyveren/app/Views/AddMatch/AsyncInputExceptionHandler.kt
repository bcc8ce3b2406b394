/*
 * Coroutine exception handler for async JS calls that fail before any output exists: it forwards
 * the exception to the view model's handleAsyncException, tagged "executeAsync-2", with no output
 * JSON.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncInputExceptionHandler(private val viewModel: JSViewModel<*>,private val funName: String, private val inModelJson: Any?, private val cbAny: ((Any?) -> Unit)?) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson becomes the text "null" here rather than throwing, because toString
        // on a nullable value is defined for null.
        viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(),null, exception, cbAny)
    }
}
