/*
 * Coroutine exception handler that reports an uncaught failure to handleAsyncException, tagged
 * executeAsync-1. It passes the function name, the input model as a string, the raw output JSON
 * and cbAny. The caller supplies the context key.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncCBodyExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit,
    private val outModelJson: String?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
    }
}
