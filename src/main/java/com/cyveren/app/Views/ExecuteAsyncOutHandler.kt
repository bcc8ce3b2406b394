/*
 * An exception handler element for the coroutine that delivers a JavaScript string reply; it
 * reports failures to the view model's handleAsyncException, tagged "executeAsync-1".
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class  ExecuteAsyncOutHandler(key: CoroutineContext.Key<*>, outer : ExecuteAsyncErrorHandler, outModelJson : String?) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler{
    val outer : ExecuteAsyncErrorHandler
    val outModelJson : String?
    init {
        this.outer = outer
        this.outModelJson = outModelJson
    }
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The call details come from the ExecuteAsyncCall two levels out, and outModelJson is the
        // raw reply, which may be null.
        outer.outer.viewModel.handleAsyncException("executeAsync-1",
            outer.outer.funName,
            outer.outer.inModelJson.toString(), outModelJson, exception, outer.outer.cbAny)
    }
}
