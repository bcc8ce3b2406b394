/*
 * Coroutine exception handler that reports any uncaught failure to handleAsyncException, tagged
 * "onInit-2" and "loadPage", with the params JSON and no model info. The caller supplies the
 * context key.
 */
package com.cyveren.app.Views.CreateEvent

import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class InitExceptionHandler(key: CoroutineContext.Key<*>, val viewModel: JSViewModel<*>, val paramsJson: String, val cbAny: ((Nothing) -> Unit)?) : kotlin.coroutines.AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("onInit-2", "loadPage", paramsJson, null, exception , cbAny)
    }

}
