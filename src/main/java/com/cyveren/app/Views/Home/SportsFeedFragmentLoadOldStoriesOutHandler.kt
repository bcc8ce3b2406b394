/*
 * Coroutine exception handler that reports uncaught exceptions to viewModel.handleAsyncException
 * with the tag "executeAsync-1". Unlike the executeAsync-2 handler, it also passes outModelJson,
 * so the report carries both the input model's string form and the output JSON, along with funName
 * and cbAny.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SportsFeedFragmentLoadOldStoriesOutHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val outModelJson: String,
    private val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException(
            "executeAsync-1",
            funName,
            inModelJson.toString(),
            outModelJson,
            exception,
            cbAny
        )
    }
}
