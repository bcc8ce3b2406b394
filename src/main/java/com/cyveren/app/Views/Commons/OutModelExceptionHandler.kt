/*
 * Coroutine exception handler for a call that already has its output JSON. It reports the failure
 * through the call's view model with the label "executeAsync-1", the call's function name, input
 * text, that output and the callback.
 */
package com.cyveren.app.Views.Commons

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OutModelExceptionHandler(private val scope: AsyncCallScope, private val outModelJson: String) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        scope.call.model.handleAsyncException(
            "executeAsync-1",
            this@OutModelExceptionHandler.scope.call.funName,
            this@OutModelExceptionHandler.scope.call.inModelJson.toString(),
            outModelJson, exception, scope.call.cbAny
        )
    }
}
