/*
 * A coroutine exception handler for the on-init page load.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OnInitLoadExceptionHandler(
    private val resultCallback: OnInitResultCallback,
    private val modelJson: String?
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        with(resultCallback.loadPage){
            // Any uncaught exception goes to the view model's async error handling, tagged
            // "onInit-1"/"loadPage", with the load's params, the returned model JSON and cbAny.
            viewModel.handleAsyncException("onInit-1", "loadPage", paramsJson, modelJson, exception, cbAny)
        }

    }
}
