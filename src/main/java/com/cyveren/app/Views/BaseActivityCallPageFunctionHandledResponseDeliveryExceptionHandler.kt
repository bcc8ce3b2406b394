/*
 * Handles exceptions thrown while a page-function result is delivered on the main thread,
 * reporting them through the request's view model with the tag "executeAsync-1" and the out model
 * JSON.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityCallPageFunctionHandledResponseDeliveryExceptionHandler(private val errorHandler: BaseActivityCallPageFunctionHandledResponseResultCallback,
                                  private val outModelJson: String): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        errorHandler.coroutine.apply {
            // A null input model appears as the text "null" here.
            viewModel.handleAsyncException("executeAsync-1", funName, "$inModelJson", outModelJson, exception, cbAny)
        }
    }
}
