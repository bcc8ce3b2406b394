package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine handler for the executeAsync path. The key must be CoroutineExceptionHandler's key for
 * coroutines to use it.
 */
class JSViewModelExecuteAsyncPlaceholderExceptionHandler(key: CoroutineContext.Key<*>, val errorHandler: JSViewModelExecuteAsyncPlaceholderResultCallback, val outModelJson: String?) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Everything but outModelJson comes from the shared JSViewModelExecuteAsyncPlaceholderBlock, so all three
        // callbacks report on the same call.
        val block = errorHandler.block
        block.model.handleAsyncException("executeAsync-1",block.funName, "${block.inModelJson}", outModelJson, exception, block.cbAny)
    }
}
