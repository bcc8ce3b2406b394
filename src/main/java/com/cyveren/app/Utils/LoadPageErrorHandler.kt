/*
 * Coroutine exception handler for a page load: any uncaught exception goes to the model's
 * handleAsyncException under "onInit-2", with paramsJson, a null model JSON and cbAny.
 */
package com.cyveren.app.Utils

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoadPageErrorHandler(
    private val model: JSViewModel<*>,
    private val paramsJson: String,
    private val cbAny: ((Any?) -> Unit)?,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("onInit-2", "loadPage", paramsJson, null, exception, cbAny)
    }
}
