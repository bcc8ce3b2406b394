/*
 * Serves as a coroutine exception handler keyed on CoroutineExceptionHandler, so it can be placed
 * in a coroutine context. Any exception it receives goes to the outer model's handleAsyncException
 * with the tag "executeAsync-1", the outer function name, input model JSON, the output JSON
 * captured at construction, and cbAny.
 */
package com.cyveren.app.Views.Event

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class OutModelExceptionHandler(private val parent: AsyncExecutor23Callback, private val outModelJson: String) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * funName, inModelJson and cbAny are read from parent.outer when the exception arrives, so
     * their values at that moment are used.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        parent.outer.model.handleAsyncException(
                "executeAsync-1",
                parent.outer.funName,
                parent.outer.inModelJson.toString(),
                outModelJson,
                exception,
                parent.outer.cbAny
        )
    }
}
