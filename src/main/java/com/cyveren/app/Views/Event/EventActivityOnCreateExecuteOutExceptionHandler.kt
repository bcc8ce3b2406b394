/*
 * A coroutine exception handler that forwards uncaught failures to handleAsyncException under the
 * tag executeAsync-1. Unlike the executeAsync-2 handler, it also passes the output model JSON it
 * was built with, which may be null.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// execute out exception handler
class EventActivityOnCreateExecuteOutExceptionHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit,
    private val outModelJson: String?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // Both model JSON values are passed as strings; a null inModelJson becomes the text "null"
        // through toString.
        model.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
    }
}
