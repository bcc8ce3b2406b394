/*
 * Exception handler for the main-thread launch in JSViewModelExecuteAsyncListCallback. It reports
 * a failure of the list success callback to the view model, together with the originating call's
 * data.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JSViewModelExecuteAsyncListCallbackSuccessExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val callbackId: JSViewModelExecuteAsyncListCallback,
    private val outModelJson: String,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Fires if the main-thread list callback throws; passes the received outModelJson, tagged
     * "executeAsyncList-1", unlike the -2 handlers.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // apply reads funName, inModelJson and cbAny from the list call, so the report describes
        // the same call whose cb failed.
        callbackId.executeAsyncList.apply {
            viewModel.handleAsyncException(
                "executeAsyncList-1", funName, "$inModelJson", outModelJson, exception, cbAny
            )
        }
    }
}
