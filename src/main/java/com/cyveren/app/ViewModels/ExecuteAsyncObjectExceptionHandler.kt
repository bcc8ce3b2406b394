/*
 * Coroutine exception handler that passes any uncaught exception in the coroutine it is attached
 * to on to the model's handleAsyncException. It labels the failure "executeAsyncObject-2" and adds
 * the JS function name and the optional callback.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// funName is used in handleException
class ExecuteAsyncObjectExceptionHandler<T>(
    private val model: JSViewModel<T>, private val funName: String, private val inModelJson: Any?,
    private val cbAny: ((Either<ErrorResponse, Any>) -> Unit)?)
    : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The string template turns a null input into the text "null".
        model.handleAsyncException("executeAsyncObject-2", funName, "$inModelJson", null, exception, cbAny)
    }
}
