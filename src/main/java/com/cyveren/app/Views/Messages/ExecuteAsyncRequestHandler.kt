/*
 * Coroutine exception handler tied to one ExecuteAsyncRequest: any uncaught exception in a
 * coroutine carrying it goes to the request's jsVM.handleAsyncException, tagged "executeAsync-1",
 * with the function name, input JSON, the output JSON given at construction, and cbAny.
 */
package com.cyveren.app.Views.Messages

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncRequestHandler(key: CoroutineContext.Key<*>,
                                 private val request : ExecuteAsyncRequest,
                                 private val outModelJson : String?)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        request.jsVM.handleAsyncException("executeAsync-1",
                request.funName,
                request.inModelJson.toString(),
                outModelJson,
                exception, request.cbAny)
    }
}
