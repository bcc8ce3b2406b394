/*
 * Coroutine exception handler for delivering results on the CopyA call path. A failure goes to the
 * view model's handleAsyncException with tag executeAsync-1, the output model JSON, and the call's
 * function name, input text and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncNullableArgsCallDeliveryExceptionHandlerCopyA(
    key: CoroutineContext.Key<*>,
    private val callback: ExecuteAsyncNullableArgsCallResultCallbackCopyA,
    private val outModelJson: String?
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.coroutine.model.handleAsyncException("executeAsync-1", callback.coroutine.funName, callback.coroutine.inModelJson.toString(), outModelJson, exception, callback.coroutine.cbAny)
    }
}
