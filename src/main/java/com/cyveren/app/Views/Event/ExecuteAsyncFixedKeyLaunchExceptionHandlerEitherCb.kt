/*
 * Coroutine exception handler keyed to CoroutineExceptionHandler itself, so adding it after
 * another handler in a context replaces that one. Each exception is reported to the view model as
 * an executeAsync-2 failure, with the function name, the stringified input, no output and the
 * Either callback.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExecuteAsyncFixedKeyLaunchExceptionHandlerEitherCb(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Either<ErrorResponse, Any>) -> Unit
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException(
                "executeAsync-2",
                funName,
                inModelJson.toString(),
                null,
                exception,
                cbAny
        )
    }
}
