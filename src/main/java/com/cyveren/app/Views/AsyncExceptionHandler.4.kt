/*
 * Forwards any uncaught failure from a coroutine it is installed in to the JS view model's async
 * error handler, together with the call's function name, input and callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncExceptionHandler(
    private val model: JSViewModel,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit)?): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    //MARK: - CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // This path has no response string, so the output argument is null; a null input is passed
        // as the text "null".
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
