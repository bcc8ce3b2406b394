/*
 * Coroutine exception handler that AsyncSpinnerAction adds when it launches a JS call. Any
 * uncaught throw in that coroutine is passed to the view model's handleAsyncException.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AltExceptionHandler(val vm: JSViewModel<*>, val funName: String, val inModelJson: Any?, val cbAny: (Any) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The call is tagged executeAsync-2 and passes null as the out model. A null inModelJson
        // becomes the text "null" through toString().
        vm.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
