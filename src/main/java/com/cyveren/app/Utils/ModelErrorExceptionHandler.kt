/*
 * Exception handler for the coroutine that delivers a parsed model. It reports the failure through
 * the originating ModelLoadCoroutine's view model, params JSON and cbAny, and attaches the model
 * JSON that had been parsed.
 */
package com.cyveren.app.Utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ModelErrorExceptionHandler (val callback: ModelErrorCallback, val modelJson: String?) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        with(callback.coroutine) {
            viewModel.handleAsyncException("onInit-1", "loadPage", paramsJson, modelJson,
                    exception, cbAny)
        }
    }
}
