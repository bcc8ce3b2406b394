/*
 * Routes any exception that escapes a coroutine carrying this element to the model's
 * handleAsyncException, tagged "executeAsync-2", with the function name, the input rendered by
 * toString, no response data and the callback.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExecuteAsyncInModelExceptionHandler(key: CoroutineContext.Key<*>, private val model: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: (Any?) -> Unit) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
