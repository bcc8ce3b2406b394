package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Reports executeAsync-1 failures with the outer callback's function name, data and cbAny, plus
 * the JS output, which may be null.
 */
class ExecuteAsyncErrorExceptionHandler2(val outer: ExecuteAsyncErrorCallback, val outModelJson: String?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.pageVM.handleAsyncException(
            "executeAsync-1",
            outer.funName,
            outer.data.toString(),
            outModelJson,
            exception,
            outer.cbAny
        )
    }
}
