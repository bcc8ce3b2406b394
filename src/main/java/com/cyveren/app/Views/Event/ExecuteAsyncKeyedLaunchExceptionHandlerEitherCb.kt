/*
 * Works like the fixed-key variant, but the caller chooses the context key; coroutines look
 * handlers up under CoroutineExceptionHandler, so only that key lets it be found. Exceptions are
 * reported as executeAsync-2 failures with no output.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncKeyedLaunchExceptionHandlerEitherCb(key: CoroutineContext.Key<*>, private val model: JSViewModel<*>, private val funName: String,
                             private val inModelJson: Any?,
               private val cbAny: (Either<ErrorResponse, Any>) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsync-2", funName, "$inModelJson", null, exception, cbAny)
    }
}
