/*
 * Coroutine exception handler for one script call. It forwards any failure to the view model's
 * handleAsyncException along with a fixed label, the function name, the input and the callback.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OnCreateExecuteAsyncHandler(
    private val model: JSViewModel<*>,
    private val funName:String,
    private val inModelJson: Any?,
    private val cbAny: (res: Any) -> Unit): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // For a null input, inModelJson.toString() produces the text "null" rather than throwing.
        model.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null,
            exception,
            cbAny
        )

    }

}
