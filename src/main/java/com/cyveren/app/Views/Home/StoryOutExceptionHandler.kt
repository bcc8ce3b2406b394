/*
 * Coroutine exception handler for the output stage of a story call. An uncaught exception goes to
 * the view model's handleAsyncException, tagged "executeAsync-1", with the function name, the
 * input as text and the received output JSON, which may be null.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class StoryOutExceptionHandler(private val viewModel: JSViewModel<*>,
                               val funName: String,
                               val inModelJson: Any?,
                               val anyCallback: (Either<*, *>) -> Unit,
                               val outModelJson: String?): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable){
        viewModel.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, anyCallback)
    }
}
