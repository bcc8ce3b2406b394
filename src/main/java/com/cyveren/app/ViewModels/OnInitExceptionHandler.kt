/*
 * Coroutine exception handler, registered under the given key, that reports any uncaught failure
 * to model.handleAsyncException with the block's params, the model JSON and cbAny, labelled
 * onInit-1 and loadPage.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class OnInitExceptionHandler (key: CoroutineContext.Key<*>, val block: OnInitLoadPageBlock, val modelJson: String) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        block.model.handleAsyncException("onInit-1", "loadPage", block.paramsJson, modelJson, exception, block.cbAny)
    }
}
