/*
 * Handles failures in the JS-dispatcher launch made by OnInitCallback, which covers the whole page
 * load. It forwards each one to handleAsyncException as "onInit-2"/"loadPage" with the request
 * JSON, no output model and cbAny.
 */
package com.cyveren.app.Views.Profile

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OnInitExceptionHandler (key: CoroutineContext.Key<*>, private val model: JSViewModel<*>, private val paramsJson: String?,
                                         private val cbAny: ((Any?) -> Unit)?)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("onInit-2", "loadPage",
                paramsJson, null, exception, cbAny)
    }
}
