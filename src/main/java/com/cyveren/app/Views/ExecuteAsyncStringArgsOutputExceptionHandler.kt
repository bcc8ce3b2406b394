/*
 * Exception handler for the parse-and-deliver coroutine of ExecuteAsyncStringArgsResultCallback:
 * each throwable goes to handleAsyncException tagged executeAsync-1, with input and output JSON
 * and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * key must be CoroutineExceptionHandler's key so that launch finds this element as the coroutine's
 * handler.
 */
class ExecuteAsyncStringArgsOutputExceptionHandler (key: CoroutineContext.Key<*>, private val outer: ExecuteAsyncStringArgsResultCallback, private val outModelJson: String?) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.outer.vm.handleAsyncException("executeAsync-1", outer.outer.funName, outer.outer.inModelJson.toString(), outModelJson, exception, outer.outer.cbAny);
    }
}
