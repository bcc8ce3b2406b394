/*
 * Coroutine exception handler with a caller-chosen key. It reports each exception to vm as an
 * executeAsync-2 failure, with the function name, the stringified input (a null input becomes
 * "null"), no output and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandlerAltCopy(
    key: CoroutineContext.Key<*>,
    val vm: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (data: Any?) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }

}
