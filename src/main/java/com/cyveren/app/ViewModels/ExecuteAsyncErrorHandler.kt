/*
 * Routes an uncaught coroutine exception to the owning JSViewModel through handleAsyncException,
 * passing the call's function name, input, output model and callback.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncErrorHandler(key: CoroutineContext.Key<*>, private val viewModel:JSViewModel<*>, private val funName:String, private val inModelJson:Any?, private val cbAny:(Any?) -> Unit, private val outModelJson:String) : AbstractCoroutineContextElement(key),  CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The input model is turned into text here, so a null input arrives as the string "null".
        viewModel.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson ,exception, cbAny)
    }
}
