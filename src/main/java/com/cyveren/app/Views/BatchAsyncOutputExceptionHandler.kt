/*
 * Coroutine exception handler that reports an uncaught failure through the view model of the given
 * RetryAsyncErrorHandler's scope. It passes that scope's function name, its input model as a
 * string and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BatchAsyncOutputExceptionHandler(key: CoroutineContext.Key<*>,
                                       private val handler: RetryAsyncErrorHandler,
                                       private val outModelJson : String?) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Uses tag "executeAsync-1" and also passes the output JSON that was captured when the
        // handler was built.
        handler.scope.vm.handleAsyncException(
            "executeAsync-1",
            handler.scope.funName,
            "${handler.scope.inModelJson}", outModelJson, exception, handler.scope.cbAny
        )
    }
}
