/*
 * Coroutine exception handler that reports any uncaught exception to
 * viewModel.handleAsyncException with the tag "executeAsync-2", passing funName, the string form
 * of inModelJson, no output JSON, and cbAny.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SportsFeedFragmentLoadOldStoriesHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // toString on a null inModelJson gives "null" instead of throwing.
        viewModel.handleAsyncException(
            "executeAsync-2",
            funName, inModelJson.toString(), null, exception, cbAny
        )
    }
}
