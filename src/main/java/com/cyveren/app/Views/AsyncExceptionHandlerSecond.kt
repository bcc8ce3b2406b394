/*
 * Coroutine exception handler that reports any uncaught failure through the view model's
 * handleAsyncException, tagged "executeAsync-2", with funName, the input model text and cbAny, and
 * no output model.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncExceptionHandlerSecond(
    val model: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    key: CoroutineContext.Key<*>
) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * inModelJson.toString() yields the text "null" when there is no input model.
     */
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // here handle your exception to log with context.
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
