/*
 * Hands an uncaught coroutine exception to the view model's handleAsyncException, along with the
 * function name, input, output JSON and callback captured when the handler was built.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncErrorHandler(
        key: CoroutineContext.Key<*>, private val model: JSViewModel<*>, private val funName: String
        , private val inModelJson: Any?, private val cbAny: ((Any?) -> Unit?)? = null,
        private val fnType: String = "executeAsync-2", private val outModelJson: String? = null) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // inModelJson is passed as its toString(), so a null input arrives as the text "null";
        // fnType defaults to executeAsync-2.
        model.handleAsyncException(fnType, funName, inModelJson.toString(), outModelJson, exception, cbAny)
    }
}
