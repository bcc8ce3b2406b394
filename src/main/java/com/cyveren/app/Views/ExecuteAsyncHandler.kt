/*
 * A coroutine exception handler that forwards any uncaught exception to the view model's
 * handleAsyncException. The report is tagged "executeAsync-2" and carries the input model as a
 * string, no output JSON and the cbAny callback, so the caller still learns of the failure.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

 class ExecuteAsyncHandler(key : CoroutineContext.Key<*>, viewModel: JSViewModel<*>,
                                   funName: String,
                                   inModelJson: Any?,
                                   cbAny: (Any?) -> Unit) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    private val viewModel = viewModel
    private val funName = funName
    private val inModelJson = inModelJson
    private val cbAny = cbAny
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    viewModel.handleAsyncException("executeAsync-2", funName,
        inModelJson.toString(), null,
        exception, cbAny)
 }
}
