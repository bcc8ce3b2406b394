/*
 * Acts as a coroutine exception handler that reports any failure to model.handleAsyncException
 * tagged "executeAsync-2". It passes the function name, the input model as a string, no response
 * text, and cbAny. The caller supplies the context key.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncInExceptionHandler(
    key: CoroutineContext.Key<ExecuteAsyncInExceptionHandler>,
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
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
