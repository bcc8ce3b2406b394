/*
 * Forwards any exception from the coroutine it is installed in to model.handleAsyncException,
 * tagged "executeAsync-2". It passes null for the output JSON, unlike the "executeAsync-1"
 * delivery handlers, which pass one.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityEitherCbExecuteAsyncOuterExceptionHandlerCopyA(private val model: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: (Either<ErrorResponse, Any>) -> Unit)
    : CoroutineExceptionHandler {
    /**
     * Using the CoroutineExceptionHandler key lets the coroutine context find this element as its
     * exception handler.
     */
    override val key = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
