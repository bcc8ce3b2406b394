/*
 * Coroutine exception handler registered under the CoroutineExceptionHandler key: an exception
 * escaping an async JS call goes to model.handleAsyncException tagged "executeAsync-2", with no
 * output model and cbAny, which may be null.
 */
package com.cyveren.app.Views.CreateEvent

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CreateEventAsyncCallExceptionHandler(
    val model: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // toString turns a null inModelJson into the text "null".
        model.handleAsyncException("executeAsync-2",funName,inModelJson.toString(),null,exception,cbAny)
    }
}
