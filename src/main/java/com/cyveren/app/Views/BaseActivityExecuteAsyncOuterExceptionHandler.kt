/*
 * Coroutine exception handler that holds one request's view model, function name, input model and
 * cbAny, and passes each failure on to that view model's handleAsyncException.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * key becomes this element's context key. A coroutine only uses this element as its exception
 * handler when key is CoroutineExceptionHandler's key.
 */
internal class BaseActivityExecuteAsyncOuterExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> kotlin.Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Reports failures tagged executeAsync-2 with no output model. A null inModelJson appears as
     * "null".
     */
    override fun handleException(context: CoroutineContext, ex: Throwable) {
        viewModel!!.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null,
            ex,
            cbAny
        )
    }
}
