/*
 * Keyed as CoroutineExceptionHandler, so a launch that includes this element sends its uncaught
 * failures to handleAsyncException. All four values are captured at construction and reused for
 * every report.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler: it reports failures tagged executeAsync-2, with no output JSON, and
 * passes cbAny along.
 */
class BaseActivityLaunchAsyncHandledResponseOuterExceptionHandlerCopyA (viewModel: JSViewModel<*>, funName: String, inModelJson: Any?, cbAny: (Any) -> Unit):
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
{
    private val viewModel=viewModel
    private val funName=funName
    private val inModelJson=inModelJson
    private val cbAny=cbAny

    // The context is ignored, so the report depends only on the exception and the captured values.
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson appears as "null" through the string template.
        viewModel.handleAsyncException("executeAsync-2",funName,"${inModelJson}", null, exception, cbAny)

    }
}
