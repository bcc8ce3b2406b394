/*
 * Catches failures that escape the page-load coroutine and forwards them to the view model's
 * handleAsyncException with the captured params JSON and callback.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class HomeOnCreateErrorHandler(outer: JSViewModel<*>, paramsJson: String, cbAny: (Any?) -> Unit): CoroutineExceptionHandler, AbstractCoroutineContextElement(
    CoroutineExceptionHandler) {
    private val viewModel = outer;
    private val paramsJson = paramsJson;
    private val cbAny = cbAny;
    override fun handleException(context: CoroutineContext, exception: Throwable){
        // This stage has no output model yet, so null is passed where handleAsyncException takes
        // the output JSON.
        viewModel.handleAsyncException("onInit-2", "loadPage", paramsJson, null, exception, cbAny)
    }
}
