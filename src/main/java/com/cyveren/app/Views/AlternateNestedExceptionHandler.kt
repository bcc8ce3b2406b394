/*
 * Builds a coroutine exception handler tagged "executeAsync-1" that also passes the out model
 * JSON, along with the failure and callback, to the view model's handleAsyncException.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import com.cyveren.app.ViewModels.CallBackAny

fun alternateNestedExceptionHandler(
    viewModel: JSViewModel<*>,
    funName: String,
    inModelJson: Any?,
    cbAny: CallBackAny,
    outModelJson: String,
) = CoroutineExceptionHandler { coroutineContext, exception ->
    viewModel.handleAsyncException(
        "executeAsync-1",
        funName,
        inModelJson.toString(),
        outModelJson,
        exception, cbAny
    )
}
