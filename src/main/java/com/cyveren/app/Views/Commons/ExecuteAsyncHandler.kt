/*
 * Coroutine exception handler that forwards any uncaught failure to model.handleAsyncException,
 * tagged "executeAsync-2", with the function name, the input model's text, no response and cbAny.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncHandler(private val model: JSViewModel<*>,
                          private val funName: String,
                          private val inModelJson: Any?,
                          private val cbAny: ((outModel: Any?) -> Unit)?)
    : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Calling toString on the nullable inModelJson gives "null" for a null input instead of
        // throwing.
        model.handleAsyncException("executeAsync-2",funName,inModelJson.toString(),null,exception, cbAny)
    }
}
