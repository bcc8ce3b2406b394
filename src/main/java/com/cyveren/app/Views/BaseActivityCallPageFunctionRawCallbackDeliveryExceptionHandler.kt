/*
 * Catches exceptions from main-thread delivery of a raw-callback page-function result and reports
 * them via the request's view model, tagged "executeAsync-1", with the input model text and the
 * out model JSON.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityCallPageFunctionRawCallbackDeliveryExceptionHandler(private val errorHandler: BaseActivityCallPageFunctionRawCallbackResultCallback,
                                  private val outModelJson: String): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        errorHandler.coroutine.apply {
            // A null input model is reported as "null".
            viewModel.handleAsyncException("executeAsync-1", funName, "$inModelJson", outModelJson, exception, cbAny)
        }
    }
}
