/*
 * Coroutine exception handler, installed under a caller-given context key, that forwards any
 * uncaught exception to viewModel.handleAsyncException tagged executeAsync-2, passing null for the
 * output model.
 */
package com.cyveren.app.Views.CreateEvent

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandler(key: CoroutineContext.Key<*>,private val viewModel: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private  val cbAny:  ((Any?) -> Unit)): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {


    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null,exception,  cbAny)

    }

}
