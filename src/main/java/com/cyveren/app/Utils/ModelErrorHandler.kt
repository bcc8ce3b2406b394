/*
 * Coroutine exception handler that reports failures to the view model's handleAsyncException under
 * "onInit-1", using the LoadPageCoroutine's paramsJson and cbAny reached through
 * ResponseErrorHandler, plus this handler's modelJson.
 */
package com.cyveren.app.Utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ModelErrorHandler(
    private val outer: ResponseErrorHandler,
    private val modelJson: String,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.outer.viewModel.handleAsyncException(
            "onInit-1",
            "loadPage",
            outer.outer.paramsJson,
            modelJson,
            exception,
            outer.outer.cbAny
        )
    }
}
