/*
 * Reports any throwable left uncaught in a coroutine it is installed in through
 * handleAsyncException under the tag "executeAsync-1", the same tag ExecuteAsyncNestedErrorHandler
 * uses for its failures.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncNestedExceptionHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any? = null,
    private val outModelJson: String,
    private val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Unlike the other exception handlers, outModelJson here is typed as a non-null String.
        model.handleAsyncException("executeAsync-1", funName, "$inModelJson", outModelJson, exception, cbAny)
    }
}
