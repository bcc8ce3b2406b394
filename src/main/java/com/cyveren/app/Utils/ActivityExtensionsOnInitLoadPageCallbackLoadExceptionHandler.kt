/*
 * Coroutine exception handler for ActivityExtensionsOnInitLoadPageCallbackLoadBlock.run. A throw
 * during the load is reported to the model as onInit-2 of loadPage, with paramsJson and cbAny.
 */
package com.cyveren.app.Utils

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ActivityExtensionsOnInitLoadPageCallbackLoadExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val paramsJson: String,
    private val cbAny: ((Any?) -> Unit)?
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(c1: CoroutineContext, e: Throwable) {
        // The model JSON is always null here, since the load itself failed.
        model.handleAsyncException(
            "onInit-2",
            "loadPage",
            paramsJson,
            null,
            e,
            cbAny
        )

    }
}
