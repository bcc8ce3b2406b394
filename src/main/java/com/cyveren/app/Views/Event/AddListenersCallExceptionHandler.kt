/*
 * Coroutine exception handler that forwards any uncaught failure to model.handleAsyncException,
 * tagged "executeAsync-2", with no output model, so the error still reaches cbAny.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AddListenersCallExceptionHandler(key: CoroutineContext.Key<*>, private val model: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: Cb<Any?>)
    : CoroutineExceptionHandler, kotlin.coroutines.AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson arrives here as the text "null".
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
