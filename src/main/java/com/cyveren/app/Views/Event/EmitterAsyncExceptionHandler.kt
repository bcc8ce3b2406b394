/*
 * Forwards an uncaught coroutine exception to the view model's async error handler, tagged
 * "executeAsync-2", with the function name, the input model's text, no output JSON, and the
 * callback that receives the error.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EmitterAsyncExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Either<ErrorResponse, Any>) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson is passed as the text "null".
        viewModel.handleAsyncException(
            "executeAsync-2",
            funName, inModelJson.toString(), null, exception, cbAny
        )
    }
}
