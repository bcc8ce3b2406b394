/*
 * Coroutine exception handler that sends any uncaught exception to the view model's
 * handleAsyncException under the tag "executeAsync-1", together with the function name and the
 * input and output JSON, and reports through cbAny.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler

class AdminChatSendErrorHandler(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any) -> Unit,
    private val outModelJson: String?

) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // On a null input, toString() gives the text "null" rather than failing.
        model.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)

    }


}
