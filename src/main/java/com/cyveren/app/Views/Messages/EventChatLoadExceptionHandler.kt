/*
 * Coroutine exception handler for chat loading. Unlike the init handler, it tags errors "onInit-1"
 * and also passes modelJson, so handleAsyncException gets the model state along with paramsJson,
 * the exception and cbAny.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EventChatLoadExceptionHandler(
    val model: JSViewModel<*>,
    val paramsJson: String?,
    val modelJson: String?,
    val cbAny:((Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("onInit-1", "loadPage", paramsJson, modelJson, exception, cbAny)
    }
}
