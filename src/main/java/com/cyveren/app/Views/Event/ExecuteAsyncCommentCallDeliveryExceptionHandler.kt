/*
 * Coroutine exception handler for a comment call's delivery step. Each exception is reported
 * through the held call's model as an executeAsync-1 failure, with its function name, input, the
 * JS output and cbAny.
 */
package com.cyveren.app.Views.Event

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncCommentCallDeliveryExceptionHandler(key: CoroutineContext.Key<*>, private val owner: EmitterHolder,
                               private val outModelJson: String?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        owner.owner.apply {
            model.handleAsyncException("executeAsync-1", funName, "$inModelJson",
                    outModelJson, exception, cbAny)
        }
    }
}
