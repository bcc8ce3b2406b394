/*
 * Coroutine exception handler that forwards a failure to handleAsyncException on the given model
 * with tag "onInit-2", the params JSON and cbAny; unlike the loader-based handlers, it has no
 * output JSON and passes null.
 */
package com.cyveren.app.Utils

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ViewModelLoadExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val paramsJson: String,
    private val cbAny: (Any?) -> Unit
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("onInit-2", "loadPage", paramsJson, null, exception, cbAny)
    }
}
