/*
 * Catches failures in the coroutine that runs a page call and passes them to handleAsyncException
 * tagged "executeAsync-2", with no out model and cbAny as the error sink.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorPageExceptionHandler(
    val viewModel: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((data: Any?) -> Unit),
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {

        // A null input is sent as the text "null".
        viewModel.handleAsyncException(
            "executeAsync-2",
            funName,
            "$inModelJson",
            null,
            exception,
            cbAny
        )
    }
}
