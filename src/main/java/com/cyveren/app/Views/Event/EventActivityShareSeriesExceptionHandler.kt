/*
 * Forwards any uncaught coroutine throwable to the view model's handleAsyncException, labelled
 * executeAsync-2, along with the function name and the stringified input.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EventActivityShareSeriesExceptionHandler (private val viewModel: JSViewModel<*>, private val funName:String, private val inModelJson: Any?, private val cbAny: (Any?) -> Unit): CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }

    /**
     * Returning the CoroutineExceptionHandler key lets coroutines find this handler in their
     * context.
     */
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler
}
