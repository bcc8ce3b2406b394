/*
 * Routes any uncaught coroutine exception to the model's handleAsyncException under the tag
 * "executeAsync-2", along with the function name, the input model as text, no output model, and
 * the callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncCallExceptionHandler(private val model   : JSViewModel<*>,
                                private val funName : String,
                                private val inModelJson : Any?,
                                private val cbAny       : (Any?) -> Unit) : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null input model becomes the text "null" through the string template.
        model.handleAsyncException("executeAsync-2",
                                    funName,
                                    "$inModelJson",
                                    null, exception, cbAny)
    }
}
