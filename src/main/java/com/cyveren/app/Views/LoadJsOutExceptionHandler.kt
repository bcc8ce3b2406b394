/*
 * Forwards an uncaught coroutine exception to the view model's handleAsyncException, tagged
 * "executeAsync-1", with the function name, the input as text, the output JSON that was already
 * produced, and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoadJsOutExceptionHandler(
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit?,
    private val outModelJson: String
) : CoroutineExceptionHandler {

    /**
     * The getter returns the companion key, so a coroutine context finds this object as its
     * exception handler.
     */
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    /**
     * Here outModelJson is a non-null String, unlike the null passed under the "executeAsync-2"
     * tag.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException(
            "executeAsync-1",
            funName,
            inModelJson.toString(),
            outModelJson,
            exception,
            cbAny
        )
    }

}
