package com.cyveren.app

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Reports a failure inside the success block of an executeAsyncOn call with the raw JS output it
 * was built with.
 */
class ExecuteAsyncOnExceptionHandler(private val callback: ExecuteAsyncOnCallback, private val outModelJson: String?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.viewModel.handleAsyncException("executeAsync-1", callback.funName, callback.inModelJson.toString(),
            outModelJson, exception, callback.cbAny)
    }
}
