/*
 * Coroutine exception handler for the delivery coroutine launched by ExecuteAsyncErrorCallback. It
 * reports any uncaught exception through pageVM.handleAsyncException with the tag
 * "executeAsync-1", the function name, the input data, the callback's JSON output and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncErrorExceptionHandler(val outer: ExecuteAsyncErrorCallback, val outModelJson: String?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.pageVM.handleAsyncException(
            "executeAsync-1",
            outer.funName,
            outer.data.toString(),
            outModelJson,
            exception,
            outer.cbAny
        )
    }
}
