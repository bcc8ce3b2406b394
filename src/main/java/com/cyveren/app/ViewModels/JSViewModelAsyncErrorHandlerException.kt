/*
 * Coroutine exception handler bound to one error handler and its output JSON. Any exception it
 * receives goes to the view model's handleAsyncException, along with the call's function name,
 * input, output JSON and untyped callback.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class JSViewModelAsyncErrorHandlerException(
    key: CoroutineContext.Key<*>,
    private val errorHandler: JSViewModelAsyncErrorHandler,
    private val outModelJson: String?,
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        errorHandler.call.let {
            it.viewModel.handleAsyncException(
                "executeAsync-1", it.funName, it.inModelJson.toString(), outModelJson, exception, it.cbAny
            )
        }
    }
}
