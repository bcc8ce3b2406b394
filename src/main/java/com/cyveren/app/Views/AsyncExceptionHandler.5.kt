/*
 * Coroutine exception handler that SpinnerAction adds when it launches a JS call. A throw in that
 * coroutine goes to the view model's handleAsyncException.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncExceptionHandler(val vm: JSViewModel, val funName: String, val inModelJson: Any?, val cbAny: (Any) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The out model is passed as null, and a null inModelJson turns into the text "null".
        vm.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
