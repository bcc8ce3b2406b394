/*
 * Exception handler for SecondaryErrorHandler's Right delivery. It reports an exception to
 * handleAsyncException tagged executeAsync-1, takes the function name, input model and cbAny from
 * the handler's body, and adds the out model JSON.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SecondaryOutExceptionHandler(
    private val handler: SecondaryErrorHandler,
    private val outModelJson: String?,
    key: CoroutineContext.Key<*>
)
: AbstractCoroutineContextElement(key), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler.body.model.handleAsyncException("executeAsync-1", handler.body.funName, handler.body.inModelJson.toString(), outModelJson, exception, handler.body.cbAny)
    }
}
