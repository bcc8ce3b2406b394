/*
 * Coroutine exception handler that forwards an uncaught failure to the view model's
 * handleAsyncException, labelled "executeAsync-2", with the function name, the input as text, no
 * output model and cbAny.
 */
package com.cyveren.app.Views.Profile

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key must be CoroutineExceptionHandler.Key; under any other key, coroutines will not find
 * this element as their handler.
 */
class ExecuteAsyncExceptionHandler(key: CoroutineContext.Key<*>, private val model: JSViewModel<*>,
                                              private val funName: String, private val inModelJson: Any?,
                                              private val cbAny: ((Any?) -> Unit)?)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null input arrives as the text "null", because toString is called on the nullable
        // value.
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
