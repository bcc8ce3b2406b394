/*
 * Coroutine exception handler for delivering an async JS result. An uncaught throwable goes to
 * model.handleAsyncException tagged executeAsync-1, with the function name, the input as text and
 * the output JSON already received.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncKeyedDeliveryExceptionHandlerNullable(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val outModelJson: String,
    private val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // inModelJson.toString() turns a null input into the text null; handlers are found by
        // CoroutineExceptionHandler's key, so key must be that key to take effect.
        model.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
    }
}
