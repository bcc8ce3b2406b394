/*
 * Coroutine exception handler that forwards any uncaught exception, with the function name, input
 * model and callback, to the view model's handleAsyncException under the tag executeAsync-2.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JsCallExceptionHandler(key: CoroutineContext.Key<*>, private val viewModel: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: ((Any?) -> Unit)):
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The string template turns a null input into the text "null" rather than passing null.
        viewModel.handleAsyncException("executeAsync-2", funName, "$inModelJson", null, exception, cbAny)
    }
}
