/*
 * Sends any uncaught exception from the coroutine that delivers a parsed JS result to the model's
 * handleAsyncException. It tags the exception "executeAsync-1" and passes the function name, the
 * input model as a string and the raw output JSON, along with the same response callback.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Innings
import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncResponseExceptionHandler (
    key: CoroutineContext.Key<*>,
    val model: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val outModelJson: String?,
    val cbAny: (Either<ErrorResponse, AsyncResponse<Innings>>) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException (context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsync-1", funName, "${inModelJson}",
            outModelJson, exception, cbAny)
    }
}
