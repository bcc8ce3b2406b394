/*
 * Coroutine exception handler that sends any uncaught failure to the view model's async error
 * handling, along with the function name, the input as a string, and the caller's callback.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BindNearByExceptionHandler(key: CoroutineContext.Key<*>,  private val model: JSViewModel<*>, private val funName: String, private val inModelJson:Any?, private val cbAny:(Any?) -> Unit): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The input is put into a string template, so a null input arrives as the text null.
            model.handleAsyncException("executeAsync-2", funName, "${inModelJson}", null, exception, cbAny);
        }
}
