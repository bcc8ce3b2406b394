package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine handler for the executeAsync path. The key must be CoroutineExceptionHandler's key for
 * coroutines to use it.
 */
class JSViewModelExceptionHandler6(key: CoroutineContext.Key<*>, val errorHandler: JSViewModelErrorHandler6, val outModelJson: String?) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Everything but outModelJson comes from the shared JSViewModelBlock6, so all three
        // callbacks report on the same call.
        val block = errorHandler.block
        block.model.handleAsyncException("executeAsync-1",block.funName, "${block.inModelJson}", outModelJson, exception, block.cbAny)
    }
}
