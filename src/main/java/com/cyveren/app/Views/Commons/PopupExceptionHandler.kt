/*
 * A coroutine exception handler that sends any exception it receives to the view model's
 * handleAsyncException, tagged "executeAsync-2" with the function name and input.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class PopupExceptionHandler<In: Any>(val model: JSViewModel<In>, private val funName: String, val inModelJson: Any?, val cbAny: (Any) -> Unit)
    : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // When inModelJson is null, toString() gives the text "null" rather than null.
            this.model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
        }
    }
