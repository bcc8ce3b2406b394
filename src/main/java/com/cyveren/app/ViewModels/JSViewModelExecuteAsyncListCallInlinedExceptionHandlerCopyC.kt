/*
 * Reports uncaught failures from a list call's coroutine to the view model under the
 * executeAsyncList-2 tag, along with the function name and input.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * key must be CoroutineExceptionHandler.Key, or kotlinx.coroutines will not find this element in
 * the context.
 */
class JSViewModelExecuteAsyncListCallInlinedExceptionHandlerCopyC(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit,
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException(
            "executeAsyncList-2",
            funName,
            inModelJson.toString(),
            null,
            exception,
            cbAny
        )
    }
}
