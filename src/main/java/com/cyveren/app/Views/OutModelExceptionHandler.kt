/*
 * Reports a failure while an out model is being delivered to handleAsyncException, tagged
 * "executeAsync-1" and carrying the outModelJson given at construction, so that cbAny learns of
 * the error.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OutModelExceptionHandler(key: CoroutineContext.Key<*>, val handler: ErrorResponseHandler, val outModelJson: String): AbstractCoroutineContextElement(key), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable)
    {
        // Inside with, model, funName and inModelJson resolve to the handler's
        // AsyncJsCallCoroutine.
        with(handler.coroutine) {
            model.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, handler.coroutine.cbAny)
        }
    }
}
