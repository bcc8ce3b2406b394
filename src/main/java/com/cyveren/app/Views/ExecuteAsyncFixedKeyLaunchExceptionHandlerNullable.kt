/*
 * Exception handler keyed as CoroutineExceptionHandler. It reports failures to the view model as
 * executeAsync-2, with the input stringified and no output; cbAny may be null and is passed to
 * handleAsyncException unchanged.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncFixedKeyLaunchExceptionHandlerNullable(
    val viewModel: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?,
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null,
            exception,
            cbAny
        )
    }
}
