package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorCallbackExceptionHandler(
    private val callback: ExecuteAsyncErrorCallback,
    private val outModelJson: String?): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    //MARK: - CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Tagged "executeAsync-1". It passes the raw response string along with the coroutine's
        // function name, input and callback.
        callback.coroutine.model.handleAsyncException("executeAsync-1", callback.coroutine.funName, callback.coroutine.inModelJson.toString(), outModelJson, exception, callback.coroutine.cbAny)
    }
}
