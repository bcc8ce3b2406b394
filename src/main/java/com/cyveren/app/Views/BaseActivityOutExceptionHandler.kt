/*
 * A coroutine exception handler that reports a failure to the view model under the tag
 * executeAsync-1. Unlike the executeAsync-2 handler, it also passes the output model JSON.
 */
package com.cyveren.app.Views

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

internal class BaseActivityOutExceptionHandler(private val outer: BaseActivityErrorHandler, private val outModelJson: String?): CoroutineExceptionHandler {
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val v8Name = "executeAsync-1"
        // outer.outer reaches the BaseActivityCoroutine that holds the view model, function name,
        // input model and cbAny.
        val coroutine = outer.outer
        coroutine.model.handleAsyncException(v8Name, coroutine.funName, coroutine.inModelJson.toString(), outModelJson, exception, coroutine.cbAny)
    }

}
