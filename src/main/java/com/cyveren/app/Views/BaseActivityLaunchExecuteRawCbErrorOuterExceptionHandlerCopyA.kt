/*
 * Handles exceptions from the outer launch of a raw-callback call. It reports them to
 * handleAsyncException with tag "executeAsync-2", the function name, the input as text, a null
 * output JSON and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityLaunchExecuteRawCbErrorOuterExceptionHandlerCopyA(
    private val vm: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((res: Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson reaches the view model as the text "null" because of the string
        // template.
        vm.handleAsyncException("executeAsync-2", funName, "$inModelJson", null, exception, cbAny)
    }
}
