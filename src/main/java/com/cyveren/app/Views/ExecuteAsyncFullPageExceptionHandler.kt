/*
 * Catches any throwable that escapes the coroutine in which ExecuteAsyncStart or
 * ExecuteAsyncFullPageStart runs ExecuteAsyncFullPageJob. It reports the throwable through
 * handleAsyncException with "executeAsync-2", the function name, the input as a string, no output
 * JSON and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncFullPageExceptionHandler(private val vm: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: (Any?) -> Unit): AbstractCoroutineContextElement(
    CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.handleAsyncException("executeAsync-2",funName, inModelJson.toString(), null, exception, cbAny)
    }
}
