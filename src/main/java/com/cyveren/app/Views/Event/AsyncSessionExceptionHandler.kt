/*
 * Routes an uncaught coroutine exception to the view model's async error handling, tagged
 * "executeAsync-2" with the function name and input text, so the failure reaches the result
 * callback.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

open class AsyncSessionExceptionHandler(
    key: CoroutineContext.Key<*>, private val viewModel: JSViewModel<String>, private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Either<ErrorResponse, Any>) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Passes null as the output JSON, since this path has none.
        viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
