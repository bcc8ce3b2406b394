/*
 * Coroutine exception handler that passes any failure to the model's handleAsyncException. It
 * supplies tag executeAsyncObject-2, funName, no response body and cbAny, and renders inModelJson
 * with toString, which gives the text null for a null value.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncObjectKeyedExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsyncObject-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
