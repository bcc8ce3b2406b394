/*
 * Builds a coroutine exception handler that sends uncaught failures to the view model's
 * handleAsyncException, tagged "executeAsync-2", with the input JSON text and no output JSON.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import com.cyveren.app.ViewModels.CallBackAny

fun alternateExceptionHandler(
    viewModel: JSViewModel<*>,
    funName: String,
    inModelJson: Any?,
    cbAny: CallBackAny,
) = CoroutineExceptionHandler { coroutineContext, exception ->
    viewModel.handleAsyncException(
        "executeAsync-2",
        funName,
        inModelJson.toString(),
        null,
        exception,
        cbAny
    )
}
