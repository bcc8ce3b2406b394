/*
 * Coroutine exception handler for delivering a result of ExecuteAsyncOptionalInModelCall. A
 * failure goes to that call's view model with tag executeAsync-1, the output JSON, the function
 * name, the input as text and callbackAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncOptionalInModelCallDeliveryExceptionHandler(key:CoroutineContext.Key<*>, private val callback:ExecuteAsyncOptionalInModelCallResultCallback, private val outModelJson:String):
    CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.execute.vm.handleAsyncException(
            "executeAsync-1",
            callback.execute.funName,
            callback.execute.inModelJson.toString(),
            outModelJson,
            exception,
            callback.execute.callbackAny
        )
    }
}
