/*
 * Coroutine exception handler that forwards a failure to the view model's handleAsyncException,
 * tagged "executeAsync-1". It takes the function name, input JSON and callback from the given
 * LoadOldMessagesStage, along with the output JSON it was built with.
 */
package com.cyveren.app.Views.Messages

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoadOldMessagesErrorHandler(key: CoroutineContext.Key<*>, private val outer: LoadOldMessagesStage, private val outModelJson: String?) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exp: Throwable) {
        val motherFunName = "executeAsync-1"
        with (outer) { viewModel.handleAsyncException(motherFunName, funName, inModelJson.toString(), outModelJson, exp, cbAny) }
    }
}
