/*
 * Coroutine exception handler that reports failures to pageVM.handleAsyncException with the tag
 * "executeAsync-2". It passes the stored function name, the input data as text and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandler(
    val pageVM: JSViewModel<*>,
    val funName: String,
    val data: Any?,
    val cbAny: ((Any?) -> Unit)?,
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        pageVM.handleAsyncException(
            "executeAsync-2",
            funName,
            data.toString(),
            null,
            exception,
            cbAny
        )
    }
}
