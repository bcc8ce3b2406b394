/*
 * Behaves the same as ActivityExtensionsOnInitLoadExceptionHandler. It reports a page-load failure
 * to viewModel as onInit-2 of loadPage, with paramsJson and cbAny.
 */
package com.cyveren.app.Utils

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler

class ActivityExtensionsOnInitLoadExceptionHandlerCopyA(
    key:CoroutineContext.Key<*>,
    val viewModel:JSViewModel<*>,
    val paramsJson:String?,
    val cbAny:((Any?)->Unit)
):AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The null is the model JSON, which the load has not produced.
        viewModel.handleAsyncException("onInit-2", "loadPage", paramsJson, null, exception, cbAny)
    }
}
