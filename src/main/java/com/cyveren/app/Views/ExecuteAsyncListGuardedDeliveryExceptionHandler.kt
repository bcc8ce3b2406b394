/*
 * Catches failures thrown while a list-call result is delivered on the main dispatcher. It reports
 * each one through handleAsyncException, tagged "executeAsyncList-1", with the output JSON that
 * was being delivered.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExecuteAsyncListGuardedDeliveryExceptionHandler(private val owner: ExecuteAsyncListGuardedResultCallback,
        private val outModelJson: String) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // owner.owner is the call object that holds viewModel, funName, inModelJson and both
        // callbacks.
        val cbAny = owner.owner
        val jsViewModel =cbAny.viewModel
        jsViewModel.handleAsyncException("executeAsyncList-1", cbAny.funName, cbAny.inModelJson.toString(), outModelJson, exception, cbAny.cbAny)
    }
}
