/*
 * Coroutine exception handler for delivering a loaded page model. It reports the failure to the
 * outer call's view model as onInit-1 of loadPage.
 */
package com.cyveren.app.Utils

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler

class ActivityExtensionsOnInitDeliveryExceptionHandler(
    key: CoroutineContext.Key<*>,
    val parent:ActivityExtensionsOnInitLoadPageResultCallback,
    val modelJson:String?

):AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Passes the model JSON it was built with, together with the outer call's paramsJson and
        // cbAny.
        parent?.outer?.let { outr -> outr.viewModel.handleAsyncException("onInit-1", "loadPage", outr.paramsJson, modelJson, exception,outr.cbAny) }
    }
}
