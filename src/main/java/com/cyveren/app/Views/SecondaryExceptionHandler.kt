/*
 * Coroutine exception handler that forwards any uncaught exception to the model's
 * handleAsyncException. It tags the report executeAsync-2 and passes the input model's text, no
 * out model, and the cbAny callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SecondaryExceptionHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit)?,
    key: CoroutineContext.Key<*>
)
: AbstractCoroutineContextElement(key), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson is passed as the text "null".
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
