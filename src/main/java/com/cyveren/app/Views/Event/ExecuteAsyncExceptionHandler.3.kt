/*
 * Exception handler installed on ExecuteAsyncAction's outer coroutine. It forwards any uncaught
 * throwable to jsVM.handleAsyncException, tagged "executeAsync-2", together with the input as a
 * string and the same result callback.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandler (
    key: CoroutineContext.Key<*>,
    val jsVM: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Either<ErrorResponse, AsyncResponse<DisplayPicture>>) -> Unit,
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        jsVM.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null,
            exception,
            cbAny,
        )
    }
}
