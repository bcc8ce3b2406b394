/*
 * Coroutine exception handler for delivering a loaded page. Any failure thrown there goes to the
 * view model's handleAsyncException with tag onInit-1, function loadPage, the owner's paramsJson,
 * the raw model JSON and the owner's cbAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public class AppViewModelInitVmParsedResultLoadPageDeliveryExceptionHandlerCopyA(
    key: CoroutineContext.Key<*>,
    val lambda: AppViewModelInitVmParsedResultLoadPageResultCallbackCopyA,
    val modelJson: String
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        lambda.owner.viewModel.handleAsyncException(
            "onInit-1",
            "loadPage",
            lambda.owner.paramsJson,
            modelJson,
            exception,
            lambda.owner.cbAny,
        )
    }
}
