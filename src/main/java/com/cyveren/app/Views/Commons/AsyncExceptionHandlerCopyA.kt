/*
 * Coroutine exception handler that forwards any uncaught coroutine failure to the view model's
 * handleAsyncException, together with the function name, input and cbAny.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Its key is fixed to CoroutineExceptionHandler, so adding it to a context makes it the handler
 * used there.
 */
internal class AsyncExceptionHandlerCopyA(
  private val model: JSViewModel<*>,
  private val funName: String,
  private val inModelJson: Any?,
  private val cbAny: (Any?) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    // A null inModelJson becomes the text "null" here; outModelJson is passed as null.
    model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
  }
}
