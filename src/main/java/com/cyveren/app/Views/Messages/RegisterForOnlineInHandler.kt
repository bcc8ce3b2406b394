/*
 * A coroutine exception handler that reports an uncaught failure to the view model's
 * handleAsyncException. ExecuteAsyncAction passes CoroutineExceptionHandler.Key as the key, so
 * this element is used as the handler for the coroutine that calls into JavaScript.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RegisterForOnlineInHandler(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // Reports with tag "executeAsync-2" and a null response because no reply exists yet. A
        // null input is reported as the string "null".
        model.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null,
            exception,
            cbAny
        )
    }
}
