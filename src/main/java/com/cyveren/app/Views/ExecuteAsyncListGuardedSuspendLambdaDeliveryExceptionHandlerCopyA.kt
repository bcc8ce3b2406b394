/*
 * Reports failures thrown while a result is handed to cb on the main dispatcher. The view model,
 * funName, input JSON and cbAny come from the CopyA result callback's coroutine; the report is
 * tagged "executeAsyncList-1" and carries the output JSON being delivered.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExecuteAsyncListGuardedSuspendLambdaDeliveryExceptionHandlerCopyA(key: CoroutineContext.Key<*>, private val errorHandler: ExecuteAsyncListGuardedSuspendLambdaResultCallbackCopyA, private val outModelJson: String) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        with(errorHandler.coroutine){
            model.handleAsyncException("executeAsyncList-1",
                funName,
                inModelJson.toString(),
                outModelJson,
                exception,
                cbAny)
        }
    }
}
