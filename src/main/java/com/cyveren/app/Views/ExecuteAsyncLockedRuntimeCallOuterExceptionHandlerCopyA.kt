/*
 * A coroutine exception handler that carries its own view model, funName, inModelJson and cbAny.
 * It reports any uncaught failure as "executeAsync-2" with no output JSON; whoever installs it
 * supplies the key.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncLockedRuntimeCallOuterExceptionHandlerCopyA(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny )
    }
}
