/*
 * Acts as a coroutine exception handler that reports any throw to the view model's
 * handleAsyncException tagged executeAsync-2. It passes funName, inModelJson as text ("null" when
 * absent), and cbAny, which takes an Either. The output JSON argument is always null here, since
 * this handler is given no reply to pass on.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityRoutedSpinnerAsyncPlaceholderOuterExceptionHandlerCopyA(
    key: CoroutineContext.Key<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Either<ErrorResponse?, Any?>) -> Unit
) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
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
