/*
 * Coroutine exception handler that hands uncaught exceptions to the view model's
 * handleAsyncException.
 */
package com.cyveren.app.Utils

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JsExceptionHandlerAlt (private val viewModel: JSViewModel<*>,
                             private val paramsJson: String,
                             private val cbAny: (Any?) -> Unit) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // It passes the same labels, the stored params JSON, a null model JSON and cbAny, so the
        // caller is notified after a failure.
        viewModel.handleAsyncException("onInit-2",  "loadPage", paramsJson, null, exception, cbAny)
    }
}
