/*
 * Reports any uncaught exception of a coroutine whose context holds this handler to the view
 * model's handleAsyncException, tagged "onInit-2" and "loadPage", with the params JSON, a null
 * model JSON and cbAny.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.Either

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class OnInitLaunchExceptionHandler(private val viewModel: JSViewModel<*>, private val paramsJson: String?, private val cbAny: ((Either<*, *>) -> Unit)?) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        viewModel.handleAsyncException("onInit-2", "loadPage", paramsJson, null, exception, cbAny)
    }
}
