/*
 * This has the same fields and behaviour as
 * BaseActivityExecuteAsyncWithErrorSnackbarOuterExceptionHandler. It reports a failure to
 * handleAsyncException with the tag "executeAsync-2", a null output model, the input model's text
 * and the Either-typed cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityExecuteAsyncWithErrorSnackbarOuterExceptionHandlerCopyA(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Either<ErrorResponse, Any>) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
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
