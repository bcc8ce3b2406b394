/*
 * Standalone coroutine exception handler registered under CoroutineExceptionHandler's key, so
 * launch finds it with no key argument. A failure goes to the view model's handleAsyncException
 * with tag executeAsyncObject-1, a null output model, the input as text and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncObjectStandaloneExceptionHandler(
    private val vm: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit,
): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.handleAsyncException(
            "executeAsyncObject-1",
            funName,
            inModelJson.toString(),
            null,
            exception,
            cbAny
        )
    }
}
