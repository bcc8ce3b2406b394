/*
 * Coroutine exception handler for an async JS call: an exception escaping the coroutine it is
 * installed in goes to the model's handleAsyncException, tagged "executeAsync-2", with cbAny to
 * report to.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityStarCbSpinnerTaskOuterExceptionHandlerCopyA(key: CoroutineContext.Key<*>, private val model: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: (Any) -> Unit): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The template turns a null inModelJson into the text "null"; the output model argument is
        // null.
        model.handleAsyncException("executeAsync-2",funName, "${inModelJson}", null, exception, cbAny)
    }
}
