/*
 * Coroutine exception handler that passes a failure to the view model's handleAsyncException with
 * the function name, the input as text, no output JSON and cbAny. It uses the same
 * "executeAsync-2" tag as ExecuteExceptionHandler, and a null input is reported as "null".
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RetryExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName : String,
    private val inModelJson: Any?,
    private val cbAny: (Either<ErrorResponse, Any?>) -> Unit,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
