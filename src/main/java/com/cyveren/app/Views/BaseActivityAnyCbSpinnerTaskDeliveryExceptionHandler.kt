/*
 * Coroutine exception handler that sends an uncaught failure to the task's view model, along with
 * the function name, the text of inModelJson, the outModelJson it was built with, and the task's
 * cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The handler is the result callback whose task supplies every value reported, while outModelJson
 * is fixed when this is constructed.
 */
class BaseActivityAnyCbSpinnerTaskDeliveryExceptionHandler(private val handler:BaseActivityAnyCbSpinnerTaskResultCallback, private val outModelJson: String?):CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler){
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // This reports like BaseActivityAnyCbSpinnerTaskOuterExceptionHandler, but tagged "executeAsync-1" and with outModelJson,
        // which may be null.
        handler.task.viewModel.handleAsyncException("executeAsync-1",
                handler.task.funName, handler.task.inModelJson.toString(), outModelJson, exception, handler.task.cbAny)
    }
}
