/*
 * Coroutine exception handler, installed as a context element under the key it is given, that
 * sends any uncaught failure of its coroutine to the view model's handleAsyncException.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RetryAsyncExceptionHandler(
    key: CoroutineContext.Key<*>,
         private val vm : JSViewModel<*>,
         private val funName : String,
         private val inModelJson: Any?,
         private val cbAny: (Either<*, *>) -> Unit
                                ) : AbstractCoroutineContextElement( key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Uses tag "executeAsync-2" with a null output JSON, because only the input is known here.
        // The input model is passed as a string template, so a null input arrives as "null".
        vm.handleAsyncException(
            "executeAsync-2",
            funName,
            "${inModelJson}",
            null,
            exception,
            cbAny
        )
    }
}
