/*
 * Coroutine exception handler that forwards an uncaught error to the view model's
 * handleAsyncException, tagged "executeAsync-2". It passes its own function name, input and
 * callback, with no output JSON.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoadOldMessagesExceptionHandler(key: CoroutineContext.Key<*>, private val viewModel: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: (Any?) -> Unit) :
AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exp: Throwable) {
        val motherFunName = "executeAsync-2"
        val outModelPresent: String? = null
        // Calling toString on a nullable value turns a null input into the text "null" instead of
        // throwing.
        viewModel.handleAsyncException(motherFunName, funName, inModelJson.toString(), outModelPresent, exp, cbAny)
    }
}
