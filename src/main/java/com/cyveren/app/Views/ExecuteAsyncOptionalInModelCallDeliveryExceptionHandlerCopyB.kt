package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Same reporting as ExecuteAsyncOptionalInModelCallDeliveryExceptionHandler but for ExecuteAsyncOptionalInModelCallResultCallbackCopyA: failures go to the view model as
 * "executeAsync-1" with the output model JSON.
 */
class ExecuteAsyncOptionalInModelCallDeliveryExceptionHandlerCopyB(key:CoroutineContext.Key<*>, private val callback:ExecuteAsyncOptionalInModelCallResultCallbackCopyA, private val outModelJson:String):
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
