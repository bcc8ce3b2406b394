/*
 * AsyncJsErrorHandler puts this on the Main coroutine that delivers a successful result. If
 * delivery throws, the view model's handleAsyncException receives the error and the out model
 * JSON.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncErrorDeliveryHandler(val handler: AsyncJsErrorHandler, val outModelJson: String?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler.outer.apply {
            // The call is tagged executeAsync-1. Its inputs come from the AsyncJsCallAction behind
            // the handler, and the out model text is kept from construction.
            vm.handleAsyncException("executeAsync-1", funName, this.inModelJson.toString(), outModelJson, exception, cbAny)
        }
    }
}
