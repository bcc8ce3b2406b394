/*
 * Coroutine exception handler for the success block that ViewModelErrorCallback launches; it
 * passes the failure, tagged "onInit-1", to the model's handleAsyncException with the loader's
 * params JSON, cbAny and the raw output JSON.
 */
package com.cyveren.app.Utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ViewModelErrorExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val errorCallback: ViewModelErrorCallback,
    private val modelJson: String
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val loader = errorCallback.loader
        loader.model.handleAsyncException("onInit-1", "loadPage", loader.paramsJson, modelJson, exception, loader.cbAny)
    }
}
