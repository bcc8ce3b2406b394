/*
 * Reports a failure to the view model reached through handler.owner, with tag executeAsync-1. It
 * also passes the output model JSON, the function name, the input as text and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncOuterExceptionHandlerAltCopy(key: CoroutineContext.Key<*>, val handler: ExecuteAsyncErrorHandlerAlt, val outModelJson: String?) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler.owner.vm.handleAsyncException("executeAsync-1", handler.owner.funName, handler.owner.inModelJson.toString(), outModelJson, exception, handler.owner.cbAny)
    }

}
