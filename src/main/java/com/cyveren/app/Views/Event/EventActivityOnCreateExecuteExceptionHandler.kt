/*
 * A coroutine exception handler that sends any uncaught coroutine failure to the view model's
 * handleAsyncException. It uses the tag executeAsync-2 and passes no output JSON. It registers
 * under the CoroutineExceptionHandler key, so it can be added to a launch context.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EventActivityOnCreateExecuteExceptionHandler(
    private val model:JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // A null input model arrives as the text "null", because Kotlin's toString on a null
        // reference returns that string.
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception,cbAny)
    }
}
