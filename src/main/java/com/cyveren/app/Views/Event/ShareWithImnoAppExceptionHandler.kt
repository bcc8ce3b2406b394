/*
 * Coroutine exception handler that reports a failure to the view model's handleAsyncException,
 * tagged "executeAsync-2", with the input JSON as text and no output JSON.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ShareWithImnoAppExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: Function1<*, Unit>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson becomes the text "null" through Kotlin's toString on nullable values.
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
