/*
 * Coroutine exception handler, keyed as CoroutineExceptionHandler, for result delivery of
 * ExecuteAsyncSpinnerInlineLaunchRequest. A failure goes to the request's model with tag
 * executeAsync-1, the output JSON, the function name, the input text and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncSpinnerInlineLaunchDeliveryExceptionHandler(private val owner: ExecuteAsyncSpinnerInlineLaunchResultCallback, private val outModelJson: String?) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        owner.owner.model.handleAsyncException("executeAsync-1", owner.owner.funName, "${owner.owner.inModelJson}", outModelJson, exception, owner.owner.cbAny)
    }
}
