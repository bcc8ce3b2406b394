/*
 * Coroutine exception handler that passes any uncaught failure of an async model call to the
 * model's async error handling, along with the function name and input.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncFailureHandler(key: CoroutineContext.Key<*>,
                                                private val model: JSViewModel<*>,
                                                private val funName : String,
                                                private val inModelJson : Any?,
                                                private val cbAny: (Any?) -> Unit
): CoroutineExceptionHandler,
    AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The input is passed in its string form, so a null input becomes "null", and the output
        // model is null because no output exists at this point.
        model.handleAsyncException("executeAsync-2", funName, "$inModelJson", null, exception, cbAny)
    }
}
