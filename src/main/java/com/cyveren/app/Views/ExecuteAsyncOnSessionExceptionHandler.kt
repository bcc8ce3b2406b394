/*
 * Coroutine exception handler for the reply-parsing coroutine. It forwards the failure and the raw
 * output JSON to the model's handleAsyncException together with cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncOnSessionExceptionHandler(private val owner: ExecuteAsyncOnSessionErrorCallback, private val outModelJson: String?): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable)
    {
        val d = owner.coroutine
        // For a null input model, toString() passes the text "null".
        d.model.handleAsyncException("executeAsync-1", d.funName, d.inModelJson.toString(), outModelJson, exception, d.cbAny)
    }
}
