/*
 * Acts as a coroutine exception handler that forwards any throw to the view model's
 * handleAsyncException tagged executeAsync-2. It passes funName, inModelJson as text, a null
 * output JSON and cbAny; the key given to the constructor decides which context slot it fills.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityReifiedExecuteAsyncExceptionHandlerCopyA( key: CoroutineContext.Key<*>, private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException( context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
