/*
 * Reports a throwable from ExecuteAsyncFullPageErrorHandler's success launch through
 * handleAsyncException, using that handler's job together with the output JSON this element was
 * built from.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * This element is registered under the CoroutineExceptionHandler key, so adding it to the context
 * with + fills the slot that is consulted for uncaught exceptions.
 */
class ExecuteAsyncFullPageErrorExceptionHandler(private val errorHandler: ExecuteAsyncFullPageErrorHandler, private val outModelJson: String?): AbstractCoroutineContextElement(
    CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        errorHandler.job.vm.handleAsyncException("executeAsync-1",errorHandler.job.funName, errorHandler.job.inModelJson.toString(),
            outModelJson, exception, errorHandler.job.cbAny)
    }
}
