/*
 * Coroutine exception handler that reports any failure to the model's handleAsyncException. It
 * passes tag "executeAsync-2", the function name, the input's string form, null output JSON and
 * the given cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityLaunchExecuteNoOpCbOuterExceptionHandler(private val model: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: (res: Either<ErrorResponse, Any>) -> Unit) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson is passed as the text "null".
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
