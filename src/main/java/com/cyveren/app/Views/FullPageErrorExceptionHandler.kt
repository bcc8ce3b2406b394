/*
 * Coroutine exception handler that sends an uncaught failure to the owner's
 * model.handleAsyncException, along with the owner's function name, stringified input model,
 * callback and the given out model JSON.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public class FullPageErrorExceptionHandler(private val owner: PlainJsCallCoroutine, private val outModelJson: String?) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        owner.model.handleAsyncException("executeAsync-1", owner.funName, "${owner.inModelJson}", outModelJson, exception, owner.cbAny)
    }
}
