/*
 * Coroutine exception handler, keyed as CoroutineExceptionHandler, for result delivery of
 * ExecuteAsyncSpinnerLaunchRequest. A failure goes to the model of the request reached through
 * owner.owner, with tag executeAsync-1, the output JSON, the function name, the input text and
 * cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncSpinnerLaunchDeliveryExceptionHandler(private val owner: ExecuteAsyncSpinnerLaunchResultCallback, private val outModelJson: String?) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        owner.owner.model.handleAsyncException("executeAsync-1", owner.owner.funName, "${owner.owner.inModelJson}", outModelJson, exception, owner.owner.cbAny)
    }
}
