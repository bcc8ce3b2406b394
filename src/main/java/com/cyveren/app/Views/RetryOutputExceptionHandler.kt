/*
 * Coroutine exception handler keyed to an ExecuteErrorHandler: it reports failures to
 * handleAsyncException tagged "executeAsync-1", with the parent coroutine's function name, input
 * text and cbAny. Unlike ExecuteOutputExceptionHandler, it requires a non-null output JSON.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RetryOutputExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val parent: ExecuteErrorHandler,
    private val outModelJson: String
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        parent.parent.viewModel.handleAsyncException("executeAsync-1", parent.parent.funName,
            parent.parent.inModelJson.toString(), outModelJson, exception,
            parent.parent.cbAny)
    }
}
