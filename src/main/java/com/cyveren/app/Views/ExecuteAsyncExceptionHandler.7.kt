/*
 * Coroutine exception handler that reports any uncaught exception from the coroutine it is
 * installed in to the model's handleAsyncException, tagged "executeAsync-2". It passes the
 * function name, the input model's string form, null for the output JSON, and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExecuteAsyncExceptionHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        // A null inModelJson becomes the string "null" through Kotlin's Any?.toString().
        model.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null,
            exception,
            cbAny,
        )
    }
}
