/*
 * Coroutine exception handler for executeAsync calls. When it is installed in a coroutine context,
 * a failure reaches the view model along with the call's name, its input and output models, and
 * the callback cbAny. The view model then decides what the callback receives.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Routes any uncaught coroutine exception to the model's handleAsyncException, tagged
 * "executeAsync-1" with the call's name and models.
 */
class ExecuteAsyncExceptionHandler(key: CoroutineContext.Key<*>,
                                   private val model: JSViewModel<*>,
                                   private val funName: String, private val inModelJson: Any?,
                                   private val outModelJson: String,
                                   private val cbAny: (Any?) -> Unit) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // inModelJson is nullable, so toString turns null into the text "null" instead of
        // throwing. The coroutine context argument is not used.
        model.handleAsyncException("executeAsync-1", funName, inModelJson.toString(),
                                outModelJson,
                                exception, cbAny)

    }

}
