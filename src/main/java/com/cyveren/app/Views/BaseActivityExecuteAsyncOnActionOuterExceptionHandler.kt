/*
 * A coroutine exception handler, under the supplied key, for failures outside result delivery. It
 * reports to handleAsyncException with the tag "executeAsync-2" and a null output model. The input
 * model is turned into text with toString, so null becomes "null".
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityExecuteAsyncOnActionOuterExceptionHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException(
            "executeAsync-2", funName,
            inModelJson.toString(), null, exception,
            cbAny
        )
    }
}
