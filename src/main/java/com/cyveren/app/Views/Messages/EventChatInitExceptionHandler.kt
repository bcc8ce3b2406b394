/*
 * Coroutine exception handler for chat initialisation. It passes any uncaught exception to
 * model.handleAsyncException, tagged "onInit-2" and "loadPage", with paramsJson, no model JSON,
 * and cbAny to receive the error.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EventChatInitExceptionHandler(
    val model: JSViewModel<*>,
    val paramsJson: String?,
    val cbAny:((Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("onInit-2", "loadPage", paramsJson, null, exception, cbAny)
    }
}
