/*
 * Coroutine exception handler installed on the delivery coroutine that
 * ExecuteAsyncNestedErrorHandler launches. It reports an exception thrown there, including one
 * thrown by cb, to the model's handleAsyncException tagged "executeAsync-1", with the owner body's
 * function name, input model, cbAny and the output JSON captured when the handler was built.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExecuteAsyncInnerExceptionHandler(
    private val owner: ExecuteAsyncNestedErrorHandler,
    private val outModelJson: String?,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        val o = owner.body
        o.model.handleAsyncException(
            "executeAsync-1",
            o.funName,
            o.inModelJson.toString(),
            outModelJson,
            exception,
            o.cbAny,
        )
    }
}
