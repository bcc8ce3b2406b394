/*
 * Coroutine exception handler for failures while a successful result is delivered. It reports
 * through handleAsyncException, tagged "executeAsync-1", with the returned JSON text plus funName,
 * input model text and cbAny from the originating block.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OutModelExceptionHandlerThird(
    val errorHandler: ErrorResponseHandlerThird,
    val outModelJson: String?,
    key: CoroutineContext.Key<*>
) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // The originating block is read through the error handler that holds it.
        val block =
            errorHandler.block
        // here handle your exception to log with context.
        block.model
            .handleAsyncException(
                "executeAsync-1",
                block.funName,
                block.inModelJson.toString(),
                outModelJson,
                exception,
                block.cbAny
            )
    }

}
