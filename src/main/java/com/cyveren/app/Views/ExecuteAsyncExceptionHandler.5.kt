/*
 * Catches exceptions thrown while a successful asynchronous reply is being delivered. It passes
 * them to the view model's handleAsyncException under the tag "executeAsync-1", along with the
 * function name, the input model as text, the raw reply JSON and the fallback callback cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val errorHandler: ExecuteAsyncErrorHandler,
    private val outModelJson: String?
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        this.errorHandler.coroutine.vm.handleAsyncException(
            "executeAsync-1",
            errorHandler.coroutine.funName,
            errorHandler.coroutine.inModelJson.toString(),
            outModelJson,
            exception,
            errorHandler.coroutine.cbAny
        )

    }
}
