/*
 * Coroutine exception handler that sends any uncaught failure to the view model's
 * handleAsyncException under the "executeAsync-2" tag, with the function name, the input data as
 * text and no output model.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DeletMatchExceptionHandler(key: CoroutineContext.Key<*>,
                                 private val  jsVM : JSViewModel<*>,
                                 private val funName: String,
                                 private val data: Any? = null,
                                 private val  cbAny: (Any) -> Unit ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // On a null data, toString() yields the text "null", so a string is always passed.
        jsVM.handleAsyncException("executeAsync-2",funName,data.toString(), null, exception, cbAny)
    }
}
