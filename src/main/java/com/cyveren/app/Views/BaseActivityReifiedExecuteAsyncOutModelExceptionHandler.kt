/*
 * Acts as a coroutine exception handler tied to a BaseActivityReifiedExecuteAsyncResultCallback.
 * It reports a throw to handleAsyncException tagged executeAsync-1, reading the view model,
 * funName, inModelJson and cbAny from that callback's coroutine and adding the returned JSON.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityReifiedExecuteAsyncOutModelExceptionHandler( key: CoroutineContext.Key<*>, private val errorHandler: BaseActivityReifiedExecuteAsyncResultCallback, private val outModelJson: String?) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException( context: CoroutineContext, exception: Throwable) {
        errorHandler.coroutine.model.handleAsyncException("executeAsync-1", errorHandler.coroutine.funName, errorHandler.coroutine.inModelJson.toString(), outModelJson, exception, errorHandler.coroutine.cbAny)
    }
}
