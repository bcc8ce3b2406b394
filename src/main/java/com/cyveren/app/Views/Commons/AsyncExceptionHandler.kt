/*
 * Coroutine exception handler that forwards any uncaught failure to the view model's async
 * exception handler, along with the call's function name, its input as text and its callback.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncExceptionHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The null output JSON and the "executeAsync-2" label set this path apart from
        // OutModelExceptionHandler.
        model.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null, exception, cbAny
        )
    }
}
