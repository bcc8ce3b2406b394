/*
 * Turns an uncaught coroutine exception into a call to the view model's handleAsyncException, so a
 * failure reaches the same callback cbAny that would receive a normal result.
 */
package com.cyveren.app

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncExceptionHandler (
    private val model: JSViewModel<*>,
    private val funName : String, private val inModelJson : Any?, private val outModelJson : String,
    private val cbAny: (Either<ErrorResponse, AsyncResponse<Any?>>) -> Any?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, ex: Throwable) {
        with (model) {
            // The input model is passed through string interpolation, so a null inModelJson
            // arrives as the text "null".
            handleAsyncException("executeAsync-1",
                    funName,
                    "$inModelJson",
                    outModelJson,
                    ex, cbAny)
        }
    }
}
