/*
 * Coroutine exception handler for object results that passes an uncaught throwable to the model's
 * handleAsyncException with the tag executeAsyncObject-1, the function name, the input as text, no
 * output and cbAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncObjectCallbackExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val callback: ExecuteAsyncObjectCallback
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {


    override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.block.model.handleAsyncException("executeAsyncObject-1", callback.block.funName, callback.block.inModelJson.toString(), null, exception, callback.block.cbAny)

    }
}
