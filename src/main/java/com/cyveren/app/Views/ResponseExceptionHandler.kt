/*
 * Catches exceptions from the coroutine that ResponseErrorHandler launches to run
 * ResponseCoroutine, and passes them to handleAsyncException tagged "executeAsync-1", the tag used
 * for a failed parse, with the raw output JSON and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ResponseExceptionHandler(
    private val handler: ResponseErrorHandler
    ,
    private val outModelJson: String?
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler.coroutine.model.handleAsyncException(
            "executeAsync-1",
            handler.coroutine.funName,
            handler.coroutine.inModelJson.toString(),
            outModelJson,
            exception,
            handler.coroutine.cbAny
        )
    }
}
