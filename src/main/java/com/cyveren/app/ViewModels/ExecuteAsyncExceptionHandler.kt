/*
 * Forwards any uncaught coroutine throwable to the view model's handleAsyncException, tagged
 * "executeAsync-1", with the call's details and callbackAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandler(val outer: ExecuteAsyncErrorCallback,
                                        val outModelJson: String)
  : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, e: Throwable) {
        outer.outer.viewModel.handleAsyncException(
            "executeAsync-1",
            outer.outer.funName,
            outer.outer.inModelJson.toString(),
            outModelJson,
            e,
            outer.outer.callbackAny
        )
    }
}
