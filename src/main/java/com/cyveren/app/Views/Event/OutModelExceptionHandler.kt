/*
 * Coroutine exception handler that reports uncaught exceptions to the view model reached through
 * outer.outer, tagged executeAsync-1, and, unlike the executeAsync-2 handler, also passes the
 * output model JSON.
 */
package com.cyveren.app.Views.Event

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OutModelExceptionHandler(key: CoroutineContext.Key<*>, private val outer: ExecuteAsyncErrorHandler, private val outModelJson: String?) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.outer.viewModel.handleAsyncException("executeAsync-1", outer.outer.funName, "${outer.outer.inModelJson}", outModelJson, exception, outer.outer.cbAny)
    }
}
