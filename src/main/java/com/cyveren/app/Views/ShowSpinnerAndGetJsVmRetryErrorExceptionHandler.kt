/*
 * Acts as the coroutine exception handler for the success delivery launched by
 * ShowSpinnerAndGetJsVmRetryErrorCallback. Any throwable goes to the model's handleAsyncException,
 * tagged "executeAsync-1", with the execution's function name, input JSON, the received out-model
 * JSON and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ShowSpinnerAndGetJsVmRetryErrorExceptionHandler<T>(private val errorCallback: ShowSpinnerAndGetJsVmRetryErrorCallback, private val outModelJson: String) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val execution = this.errorCallback.execution
        execution.model.handleAsyncException(
            "executeAsync-1",
            execution.funName.toString(),
            execution.inModelJson.toString(),
            outModelJson,
            exception,
            execution.cbAny
        )
    }
}
