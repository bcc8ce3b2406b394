package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Reports executeAsync-1 failures with the outer callback's function name, input model and cbAny, plus
 * the JS output, which may be null.
 */
class ExecuteAsyncErrorExceptionHandlerCopy(val outer: ExecuteAsyncErrorCallback, val outModelJson: String?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.coroutine.model.handleAsyncException(
            "executeAsync-1",
            outer.coroutine.funName,
            outer.coroutine.inModelJson.toString(),
            outModelJson,
            exception,
            outer.coroutine.cbAny
        )
    }
}
