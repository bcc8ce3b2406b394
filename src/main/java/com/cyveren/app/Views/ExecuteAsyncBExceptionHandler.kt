/*
 * Coroutine exception handler tagged executeAsync-2. It forwards an uncaught failure to
 * handleAsyncException with the function name and the stringified input model. It passes null for
 * the output JSON and cbAny as the callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncBExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
