/*
 * A coroutine exception handler that sends uncaught exceptions to the request's view model as
 * "executeAsync-1". It includes the function name, the input model text, the received output model
 * JSON and the request's cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RateUsOutErrorHandler(
    private val responseHandler: RateUsResponseHandler,
    private val outModelJson: String?
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        with(responseHandler.request){
            viewModel.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
        }
    }
}
