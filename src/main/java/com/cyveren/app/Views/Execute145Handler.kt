package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler that gives any uncaught failure to the view model, tagged
 * "executeAsync-1" and carrying the output model JSON.
 */
class Execute145Handler(key:CoroutineContext.Key<*>, private val callback:Execute145Callback, private val outModelJson:String):
    CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.execute.vm.handleAsyncException(
            basePageHandlerId = "executeAsync-1",
            fnName = callback.execute.funName,
            fnParam = callback.execute.inModelJson.toString(),
            fnModel = outModelJson,
            exception = exception,
            callbackAny = callback.execute.callbackAny
        )
    }
}
