/*
 * Coroutine exception handler that sends any uncaught exception from the coroutine to the view
 * model's handleAsyncException. It passes along the function name, the id and the caller's
 * callback, so the failure reaches whoever is waiting for the result.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@Suppress("RemoveCurlyBracesFromTemplate")
class AttendenceExceptionHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val id: Any?,
    private val cbAny: (Either<ErrorResponse, Any>) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException(
            "executeAsync-2",
            funName,
            "${id}",
            null,
            exception,
            cbAny
        )
    }
}
