/*
 * Coroutine exception handler for delivering a JS result. A throw in that coroutine goes to the
 * view model's handleAsyncException, with the out model JSON attached.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AltErrorDeliveryHandler(val handler: AsyncJsErrorHandler, val outModelJson: String?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler.outer.apply {
            // The call is tagged executeAsync-1. Its vm, funName, inModelJson and cbAny come from
            // the AsyncJsCallAction behind the handler.
            vm.handleAsyncException("executeAsync-1", funName, this.inModelJson.toString(), outModelJson, exception, cbAny)
        }
    }
}
