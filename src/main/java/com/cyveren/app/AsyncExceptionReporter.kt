/*
 * Routes uncaught coroutine exceptions into the view model's async error handling. Because the
 * element is keyed by CoroutineExceptionHandler, adding it to a launch context makes it that
 * coroutine's handler.
 */
package com.cyveren.app

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncExceptionReporter(
    private val viewModel: JSViewModel<*>,
    private val funName : String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit,
    private val outModelJson : String
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable)  {
        // A null inModelJson becomes the text "null" here.
        viewModel.handleAsyncException("executeAsync-1",funName,inModelJson.toString(),outModelJson,exception,cbAny)
    }

}
