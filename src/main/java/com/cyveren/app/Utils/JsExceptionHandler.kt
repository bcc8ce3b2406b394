/*
 * Coroutine exception handler that reports any uncaught exception to the JS view model's
 * handleAsyncException.
 */
package com.cyveren.app.Utils

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JsExceptionHandler (private val viewModel: JSViewModel<*>,
                          private val paramsJson: String,
                          private val cbAny: (Any?) -> Unit) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The call is labelled "onInit-2" and "loadPage" and carries the stored params JSON, no
        // model JSON and cbAny, so the caller still receives a final notification.
        viewModel.handleAsyncException("onInit-2",  "loadPage", paramsJson, null, exception, cbAny)
    }
}
