/*
 * Coroutine exception handler for executeAsync calls that carry an output model. Uncaught
 * exceptions go to handleAsyncException with the "executeAsync-1" tag and the output JSON.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The CoroutineExceptionHandler key lets the coroutine context find this element as its handler.
 */
class ExecuteAsyncOutExceptionHandler(private val model: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val outModelJson: String, private val cbAny: (Either<ErrorResponse, Any>) -> Unit) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
    }
}
