/*
 * Coroutine exception handler that forwards any uncaught failure to the view model's
 * handleAsyncException, tagged "executeAsync-2". It passes the function name, the input's text and
 * null for result JSON; a null input becomes "null".
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandler(
    key: CoroutineContext.Key<*>,
    val model: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: Function1<*, Unit>?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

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
