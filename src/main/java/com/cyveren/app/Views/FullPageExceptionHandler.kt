/*
 * Coroutine exception handler that reports an uncaught failure of a page-function call to the view
 * model's handleAsyncException, passing no out model.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public class FullPageExceptionHandler(private val model: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: ((Any?) -> Unit)?) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The string template turns a null inModelJson into the text null, and any other value
        // into its toString.
        model.handleAsyncException(
                "executeAsync-2",
                funName,
                "$inModelJson",
                null,
                exception,
                cbAny
        )
    }
}
