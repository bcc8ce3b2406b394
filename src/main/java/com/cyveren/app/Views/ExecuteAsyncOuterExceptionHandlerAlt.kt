/*
 * Coroutine exception handler that ExecuteAsyncErrorHandlerAlt installs around the success
 * callback. It reports failures to handleAsyncException under "executeAsync-1", taking the
 * function name, input model and cbAny from the handler's owner and adding the raw reply string.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncOuterExceptionHandlerAlt(
    key: CoroutineContext.Key<*>,
    val handler: ExecuteAsyncErrorHandlerAlt,
    val outModelJson: String?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler.owner.vm.handleAsyncException(
            "executeAsync-1",
            handler.owner.funName,
            handler.owner.inModelJson.toString(),
            outModelJson,
            exception,
            handler.owner.cbAny
        )
    }

}
