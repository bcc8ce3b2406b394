/*
 * Routes a coroutine's uncaught exception to the owning JSViewModel's handleAsyncException, along
 * with the function name, the input as a string and the optional V8 callback.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Object
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JSViewModelExceptionHandler(key: CoroutineContext.Key<*>,
                                  private val viewModel: JSViewModel<*>,
                                  private val funName: String,
                                  private val inModelJson: Any?,
                                  private val cbAny: ((result: Any) -> V8Object?)?)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Kotlin's Any?.toString() turns a null inModelJson into the text "null" instead of
        // throwing.
        viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
