/*
 * Coroutine exception handler that sends any uncaught failure in its coroutine to the view model's
 * async error path, tagged "executeAsync-2", with no out-model JSON.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncExceptionHandler(
    private val vm: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: String?,
    private val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Calling toString on a null inModelJson gives the text "null".
        vm.handleAsyncException(
            "executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny
        )
    }
}
