/*
 * Coroutine exception handler that ExecuteAsyncErrorHandler adds to its success launch. It reports
 * any uncaught throwable to the JSViewModel's handleAsyncException with the job's function name,
 * its input as a string, the raw output JSON and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandler(private val errorHandler: ExecuteAsyncErrorHandler, private val outModelJson: String?): AbstractCoroutineContextElement(
    CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        errorHandler.job.vm.handleAsyncException("executeAsync-1",errorHandler.job.funName, errorHandler.job.inModelJson.toString(),
            outModelJson, exception, errorHandler.job.cbAny)
    }
}
