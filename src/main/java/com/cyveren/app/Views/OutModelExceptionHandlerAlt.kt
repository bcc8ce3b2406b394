/*
 * Forwards an exception thrown while an out model is being delivered to handleAsyncException,
 * tagged "executeAsync-1" and carrying this handler's outModelJson, so the error reaches cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OutModelExceptionHandlerAlt(key: CoroutineContext.Key<*>, val handler: ErrorResponseHandler, val outModelJson: String): AbstractCoroutineContextElement(key), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable)
    {
        // inModelJson.toString() yields "null" for a null input.
        handler.coroutine.model.handleAsyncException("executeAsync-1", handler.coroutine.funName, handler.coroutine.inModelJson.toString(),
            outModelJson, exception, handler.coroutine.cbAny)
    }
}
