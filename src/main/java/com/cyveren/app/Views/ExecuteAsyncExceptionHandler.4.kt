/*
 * Catches any throwable left uncaught in the executeAsync coroutine and reports it through
 * handleAsyncException under the tag "executeAsync-2", with the function name, the input model as
 * text, no output model and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any? = null,
    private val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsync-2", funName, "$inModelJson", null, exception, cbAny)
    }
}
