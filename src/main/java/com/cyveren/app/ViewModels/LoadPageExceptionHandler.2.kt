/*
 * Coroutine exception handler for page loading. An uncaught exception in its coroutine goes to the
 * model's handleAsyncException as a "loadPage" failure labelled "onInit-2", with the params JSON
 * as the input text and with the optional callback.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoadPageExceptionHandler<T>(private val model: JSViewModel<T>, private val paramsJson: String?,
                                  private val cbAny: ((Either<ErrorResponse, Any>) -> Unit)?)
    : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("onInit-2", "loadPage", paramsJson, null, exception, cbAny)
    }
}
