/*
 * Coroutine exception handler registered under the CoroutineExceptionHandler key that forwards any
 * uncaught exception of its coroutine to model.handleAsyncException, tagged "executeAsync-2", with
 * funName, the input and cbAny.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ExecuteAsyncExceptionHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: Function1<*, Unit>
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Passes null for the output where ExecuteAsyncCallback passes the output string.
        model.handleAsyncException(
            "executeAsync-2",
            funName,
            "$inModelJson",
            null,
            exception,
            cbAny
        )
    }
}
