/*
 * Coroutine exception handler that sends any uncaught exception to the view model's
 * handleAsyncException under the tag "executeAsync-2", with the function name and stringified
 * input, and reports through cbAny.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler

class AdminSettingsErrorHandler(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any) -> Unit

) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // No output JSON is passed here, only null, unlike the "executeAsync-1" handler.
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)

    }

}
