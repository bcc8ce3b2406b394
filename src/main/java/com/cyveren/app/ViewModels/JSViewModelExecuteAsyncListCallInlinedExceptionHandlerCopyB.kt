/*
 * Coroutine exception handler that sends any uncaught failure of a list call to the view model's
 * shared async error path.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public class JSViewModelExecuteAsyncListCallInlinedExceptionHandlerCopyB(key: CoroutineContext.Key<*>, private val viewModel: JSViewModel<*>, private val funName: String, private val inModelJson : Any?, private val cbAny: (Any?) -> Unit) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // A null inModelJson renders as the text null, and null is passed for the output JSON,
        // which does not exist here.
        viewModel.handleAsyncException("executeAsyncList-2", funName, "$inModelJson", null , exception , cbAny)

    }



}
