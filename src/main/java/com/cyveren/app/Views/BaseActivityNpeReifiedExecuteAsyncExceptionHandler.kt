/*
 * Reports an exception from a reified executeAsync call to the view model's handleAsyncException.
 * It uses tag "executeAsync-2", the function name, the input as text and cbAny. The output JSON is
 * null because this handler holds none.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityNpeReifiedExecuteAsyncExceptionHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (data: Any?) -> Unit
): AbstractCoroutineContextElement(Key),
    CoroutineExceptionHandler {
    companion object Key: CoroutineContext.Key<BaseActivityNpeReifiedExecuteAsyncExceptionHandler>
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        /**
         * toString on a null inModelJson gives the text "null", so the view model never receives a
         * null input string here.
         */
        this.model.handleAsyncException("executeAsync-2", this.funName, this.inModelJson.toString(), null, exception, this.cbAny);
    }

}
