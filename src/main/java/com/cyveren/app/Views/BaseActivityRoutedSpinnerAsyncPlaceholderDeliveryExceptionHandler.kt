/*
 * Coroutine exception handler launched together with a success delivery, so an exception thrown
 * while cb runs is reported to the view model's handleAsyncException using the request held by the
 * result callback.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityRoutedSpinnerAsyncPlaceholderDeliveryExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val callback: BaseActivityRoutedSpinnerAsyncPlaceholderResultCallback,
    private val outModelJson: String?
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // A null inModelJson is passed as the string "null", and outModelJson is the raw reply
        // text the result callback received.
        val task = callback.task
        // Tagged executeAsync-1; unlike executeAsync-2, it also passes outModelJson and reports
        // through the task's cbAny.
        task.viewModel.handleAsyncException(
            "executeAsync-1",
            task.funName,
            task.inModelJson.toString(),
            outModelJson,
            exception,
            task.cbAny
        )
    }
}
