/*
 * Coroutine exception handler that reports an uncaught throwable to the model's
 * handleAsyncException with the tag executeAsync-1, the block's function name and input as text,
 * the stored output JSON and cbAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncOnExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val callback: ExecuteAsyncOnCallback,
    private val outModelJson: String?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {


    override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.block.model.handleAsyncException("executeAsync-1", callback.block.funName, callback.block.inModelJson.toString(), outModelJson, exception, callback.block.cbAny)

    }
}
