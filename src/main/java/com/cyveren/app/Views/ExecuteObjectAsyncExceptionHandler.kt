/*
 * An exception handler element for the object-reply coroutine. It reports failures to
 * handleAsyncException tagged "executeAsyncObject-1", with the input model as a string, no output
 * JSON and the cbAny callback, all read from the ExecuteObjectAsync two levels out.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteObjectAsyncExceptionHandler(key: CoroutineContext.Key<*>, outer: ExecuteObjectAsyncErrorHandler) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    private val outer: ExecuteObjectAsyncErrorHandler
    init {
        this.outer = outer
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.outer.viewModel.handleAsyncException(
            "executeAsyncObject-1", outer.outer.funName,
            outer.outer.inModelJson.toString(),
            null,
            exception, outer.outer.cbAny
        )
    }
}
