/*
 * Coroutine exception handler that forwards any uncaught exception to the view model's
 * handleAsyncException under the "executeAsync-2" tag, with no output JSON.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class MuteOrUnmuteExceptionHandler(val viewModel: JSViewModel<*>,val funName:String,val inModelJson: Any?,val cbAny:(Any?)->Unit)
    : CoroutineExceptionHandler,AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    /**
     * Because inModelJson is stringified, a null input is reported as "null".
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
       viewModel.handleAsyncException("executeAsync-2",funName, inModelJson.toString(), null, exception, cbAny)
    }
}
