/*
 * Coroutine exception handler for the success-callback launch in ShareWithImnoAppErrorLambda,
 * reporting failures tagged "executeAsync-1".
 */
package com.cyveren.app.Views.Event

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ShareWithImnoAppFallbackExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val errorLambda: ShareWithImnoAppErrorLambda,
    private val outModelJson: String?) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        with(errorLambda.outer) {
            // Reads model, funName, inModelJson and cbAny from the error lambda's outer
            // invocation, and adds the output JSON that ShareWithImnoAppExceptionHandler leaves
            // null.
            model.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
        }
    }
}
