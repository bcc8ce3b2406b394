/*
 * Coroutine exception handler for the success block that ApplyErrorCallback launches; it reports
 * the failure through the model's handleAsyncException with tag "onInit-1", the loader's params
 * JSON and cbAny, and the raw output JSON.
 */
package com.cyveren.app.Utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ApplyLoadExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val errorCallback: ApplyErrorCallback,
    private val modelJson: String
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val loader = errorCallback.loader
        loader.model.handleAsyncException("onInit-1", "loadPage", loader.paramsJson, modelJson, exception, loader.cbAny)
    }
}
