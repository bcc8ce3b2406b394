/*
 * Handles exceptions thrown while a raw-callback result is handed to its callback. Each one goes
 * to the view model's handleAsyncException with tag "executeAsync-1", the request's function name,
 * its input as text, the output JSON captured at construction, and the request's cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityLaunchExecuteRawCbErrorDeliveryExceptionHandler(
    private val coroutine: BaseActivityLaunchExecuteRawCbErrorRequest,
    private val outModelJson: String?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The string template turns a null inModelJson into the text "null" rather than passing
        // null.
        coroutine.vm.handleAsyncException(
            "executeAsync-1",
            coroutine.funName,
            "${coroutine.inModelJson}",
            outModelJson,
            exception,
            coroutine.cbAny
        )
    }
}
