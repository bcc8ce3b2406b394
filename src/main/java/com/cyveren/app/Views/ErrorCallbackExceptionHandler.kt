package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorCallbackExceptionHandler(
    private val callback: ExecuteAsyncErrorCallback,
    private val outModelJson: String?): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    //MARK: - CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Tagged "executeAsync-1". It passes the raw response string along with the retry's
        // function name, input and callback.
        callback.retry.model.handleAsyncException("executeAsync-1", callback.retry.funName, callback.retry.inModelJson.toString(), outModelJson, exception, callback.retry.cbAny)
    }
}
