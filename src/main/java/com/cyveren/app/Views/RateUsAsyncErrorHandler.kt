/*
 * A coroutine exception handler that sends any uncaught exception to the view model's async error
 * handling. It passes the tag "executeAsync-2", the function name and the input model, with no
 * output model.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RateUsAsyncErrorHandler(
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit)
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        with(viewModel){
            // Any?.toString() turns a null input model into the string "null".
            handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
        }

    }
}
