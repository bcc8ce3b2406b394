/*
 * A coroutine exception handler for the coroutine that delivers a parsed JS reply. It reports a
 * failure to the view model together with both the input and the raw response JSON.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RegisterForOnlineOutHandler(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val outModelJson: String,
    private val cbAny: (Any?) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // This uses the tag "executeAsync-1", the same one ExecuteAsyncAction uses when parsing
        // fails. A null input appears as "null".
        model.handleAsyncException(
            "executeAsync-1",
            funName,
            inModelJson.toString(),
            outModelJson,
            exception,
            cbAny
        )
    }
}
