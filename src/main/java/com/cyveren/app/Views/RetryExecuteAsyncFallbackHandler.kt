/*
 * A coroutine exception handler that reports failures to the view model's handleAsyncException
 * under the tag "executeAsync-2". It holds its own view model, function name, input model and
 * cbAny rather than a handler object, and passes null for the reply JSON.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RetryExecuteAsyncFallbackHandler(key: CoroutineContext.Key<*>,
                                       private val vm: JSViewModel<*>,
                                       private val funName: String,
                                       private val inModelJson: Any?,
                                       private val cbAny: (Any) -> Unit)
    : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {


    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null,
            exception,
            cbAny
        )
    }
}
