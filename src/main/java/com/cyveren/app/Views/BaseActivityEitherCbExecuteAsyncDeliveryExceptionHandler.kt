/*
 * Reports an exception thrown while delivering a success result to owner.cb. It calls
 * handleAsyncException with the "executeAsync-1" tag, the function name, the input as text (a null
 * input becomes "null"), the output JSON and owner.cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityEitherCbExecuteAsyncDeliveryExceptionHandler(private val owner: BaseActivityEitherCbExecuteAsyncRequest, private val outModelJson: String) : CoroutineExceptionHandler{
    override val key = CoroutineExceptionHandler
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        owner.model.handleAsyncException("executeAsync-1", owner.funName, owner.inModelJson.toString(), outModelJson, exception, owner.cbAny)
    }
}
