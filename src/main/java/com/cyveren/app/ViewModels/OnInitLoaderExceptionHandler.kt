/*
 * Coroutine exception handler for the loader's success step. It forwards the failure, tagged
 * onInit-1 and loadPage, with the params and raw model JSON to handleAsyncException along with
 * cbAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class OnInitLoaderExceptionHandler(private val loader: OnInitLoaderCallback, private val modelJson: String?) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        with(loader.coroutine) {
            viewModel.handleAsyncException("onInit-1", "loadPage", paramsJson, modelJson, exception, cbAny)
        }
    }
}
