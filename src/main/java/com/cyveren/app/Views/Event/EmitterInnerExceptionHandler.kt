/*
 * Reports an uncaught exception from an emitter's inner coroutine to the view model, tagged
 * "executeAsync-1", using the function name, input model text and callback from the scope's
 * coroutine, plus the possibly null output JSON given at construction.
 */
package com.cyveren.app.Views.Event

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EmitterInnerExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val scope: EmitterCallbackScope,
    private val outModelJson: String?
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        scope.coroutine.viewModel.handleAsyncException(
            "executeAsync-1",
           scope.coroutine.funName, scope.coroutine.inModelJson.toString(), outModelJson,
            exception, scope.coroutine.cbAny
        )
    }
}
