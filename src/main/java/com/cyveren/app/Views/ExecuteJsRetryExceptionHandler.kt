/*
 * Reports an exception thrown while ExecuteJsSuccessDispatchRetry runs, passing it to the owner's
 * view model under the tag "executeAsync-1" with the input as text and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteJsRetryExceptionHandler(
        private val owner:ExecuteJsCoroutineRetry,
        private val outModelJson:String?
):AbstractCoroutineContextElement(CoroutineExceptionHandler),CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // Unlike AsyncExceptionHandler, the raw JS output string is passed too, so the report
        // shows what JS returned.
        owner.model.handleAsyncException(
                "executeAsync-1",
                owner.funName,
                "${owner.inModelJson}",
                outModelJson,
                exception,
                owner.cbAny
        )
    }
}
