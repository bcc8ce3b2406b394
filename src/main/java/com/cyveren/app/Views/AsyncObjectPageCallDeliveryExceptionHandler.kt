/*
 * Coroutine exception handler that reports any exception from the coroutine it is installed in
 * through the job's view model's handleAsyncException, together with funName and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncObjectPageCallDeliveryExceptionHandler(private val callback: AsyncObjectPageCallResultCallback) : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson is passed as the text "null".
        callback.job.viewModel.handleAsyncException("executeAsyncObject-1",callback.job.funName,callback.job.inModelJson.toString(),null,exception,callback.job.cbAny)
    }

}
