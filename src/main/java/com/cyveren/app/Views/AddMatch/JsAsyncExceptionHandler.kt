/*
 * Sends any uncaught exception from the coroutine that prepares and calls the JS function to the
 * model's handleAsyncException. It tags the exception "executeAsync-2" and passes the function
 * name and the input model. Null stands in for the output JSON, because no reply exists at that
 * stage.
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

class JsAsyncExceptionHandler (
    key: CoroutineContext.Key<*>,
    val model: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Either<ErrorResponse, AsyncResponse<Innings>>) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException (context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsync-2", funName, "${inModelJson}",
            null, exception, cbAny)
    }
}
