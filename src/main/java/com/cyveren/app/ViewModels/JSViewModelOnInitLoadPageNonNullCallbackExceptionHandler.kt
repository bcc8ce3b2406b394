/*
 * Reports uncaught failures from the init loadPage coroutine to the view model, for a callback
 * that takes a non-null value.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The companion CoroutineExceptionHandler serves as its own key.
 */
class JSViewModelOnInitLoadPageNonNullCallbackExceptionHandler(private val viewModel: JSViewModel<*>, private val paramsJson: String, private val cbAny: (Any) -> Unit): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("onInit-2", "loadPage", paramsJson, null, exception, cbAny)
    }
}
