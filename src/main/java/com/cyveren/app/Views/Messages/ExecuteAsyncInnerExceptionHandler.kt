/*
 * Handles exceptions thrown while a parsed success result is delivered on the main thread. It
 * passes the function name, input, raw output JSON and untyped callback to the view model's
 * handleAsyncException, tagged "executeAsync-1".
 */
package com.cyveren.app.Views.Messages

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncInnerExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val outer: ExecuteAsyncCallback,
    private val outModelJson: String?,
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.outer.viewModel.handleAsyncException("executeAsync-1", outer.outer.funName, outer.outer.inModelJson.toString(), outModelJson, exception, outer.outer.cbAny)
    }
}
