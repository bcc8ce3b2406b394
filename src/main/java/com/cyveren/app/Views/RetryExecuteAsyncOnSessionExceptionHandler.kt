/*
 * Reports a coroutine failure to the model's handleAsyncException with the tag "executeAsync-1",
 * the owner's function name, its input model text, the output JSON and cbAny. It matches
 * ExecuteAsyncOnSessionExceptionHandler except that the output JSON here must be non-null.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RetryExecuteAsyncOnSessionExceptionHandler(private val owner: ExecuteAsyncOnSessionErrorCallback, private val outModelJson: String): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable)
    {
        val d = owner.coroutine
        d.model.handleAsyncException("executeAsync-1", d.funName, d.inModelJson.toString(), outModelJson, exception, d.cbAny)
    }
}
