/*
 * Coroutine exception handler that reports an uncaught exception through the JS view model's
 * handleAsyncException, tagged "executeAsync-2", with no output JSON.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PerformOutingClickExceptionHandler (key: CoroutineContext.Key<*>, val owner: JSViewModel<*>, val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The string template turns a null inModelJson into the text "null".
        owner.handleAsyncException("executeAsync-2", funName, "$inModelJson", null, exception, cbAny)
    }
}
