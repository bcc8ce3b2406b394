/*
 * Handles exceptions that escape success delivery in a RetryExecuteAsyncErrorHandler. It passes
 * them to the view model's handleAsyncException under the tag "executeAsync-1", with the function
 * name, input model text, raw reply JSON and the cbAny fallback.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RetryExecuteAsyncExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val errorHandler:RetryExecuteAsyncErrorHandler ,
    private val outModelJson: String?
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        this.errorHandler.coroutine.vm.handleAsyncException("executeAsync-1", errorHandler.coroutine.funName, errorHandler.coroutine.inModelJson.toString(), outModelJson, exception, errorHandler.coroutine.cbAny)

    }
}
