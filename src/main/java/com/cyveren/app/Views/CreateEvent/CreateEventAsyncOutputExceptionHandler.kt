/*
 * Coroutine exception handler for the output stage of an async call. It keeps the model, function
 * name, input, callback and output JSON given at construction, and passes all of them to the
 * model's handleAsyncException when a coroutine fails.
 */
package com.cyveren.app.Views.CreateEvent

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * outModelJson is non-null here, so a real output string is always reported.
 */
class CreateEventAsyncOutputExceptionHandler(
    val model: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?,
    val outModelJson: String
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // Tags the failure "executeAsync-1" and includes the output JSON; a null inModelJson
        // arrives as the string "null".
        model.handleAsyncException(
            "executeAsync-1",
            funName,
            inModelJson.toString(),
            outModelJson,
            exception,
            cbAny
        )
    }
}
