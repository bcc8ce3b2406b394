/*
 * Coroutine exception handler for executeAsync calls made without an output model: any uncaught
 * exception goes to the view model's handleAsyncException, tagged "executeAsync-2", with a null
 * output JSON.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandler(private val model: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: (Either<ErrorResponse, Any>) -> Unit) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // For a null input, toString() on Any? yields the text "null" instead of throwing.
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
