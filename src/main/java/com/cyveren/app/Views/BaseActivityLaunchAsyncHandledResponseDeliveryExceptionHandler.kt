/*
 * Coroutine exception handler for the success-delivery coroutine. It reports the failure to the
 * view model's handleAsyncException with tag "executeAsync-1", the function name, the input and
 * output JSON, and the request's cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityLaunchAsyncHandledResponseDeliveryExceptionHandler (parent: BaseActivityLaunchAsyncHandledResponseResultCallback, outModelJson: String?):
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
{
    private val parent=parent
    private val outModelJson=outModelJson

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The string template turns a null inModelJson into the text "null".
        parent.parent.viewModel.handleAsyncException("executeAsync-1",parent.parent.funName,"${parent.parent.inModelJson}", outModelJson, exception, parent.parent.cbAny)

    }
}
