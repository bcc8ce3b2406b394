/*
 * Coroutine exception handler for the outer executeAsync launch. It forwards any uncaught
 * exception to the view model's handleAsyncException with the tag executeAsync-2, the input model
 * as text, no output JSON, and cbAny.
 */
package com.cyveren.app.Views.Search

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncErrorHandler(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {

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
