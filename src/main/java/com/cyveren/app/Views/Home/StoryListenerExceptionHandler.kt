/*
 * Coroutine exception handler for a story listener's async call. Any uncaught exception goes to
 * the view model's handleAsyncException, tagged "executeAsync-2", with no output model; a null
 * input is reported as the text "null".
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Exception Handler for the async call of the new story listener
 **/
class StoryListenerExceptionHandler(val model: JSViewModel<*>, val funName: String, val inModelJson: Any?, val cbAny: (Either<*, *>) -> Unit): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable){
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
