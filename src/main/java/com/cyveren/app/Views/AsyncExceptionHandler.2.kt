/*
 * Forwards an uncaught coroutine exception to the view model's handleAsyncException, tagged
 * "executeAsync-2", with the function name, the input as text and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncExceptionHandler(
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit?
) : CoroutineExceptionHandler {
    /**
     * This key lets a coroutine context find this object as its exception handler.
     */
    override val key: CoroutineContext.Key<*> = CoroutineExceptionHandler
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null input arrives as the text "null", and null is passed in place of an output.
        viewModel.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null,
            exception,
            cbAny
        )
    }
}
