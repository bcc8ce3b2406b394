/*
 * Reports an uncaught coroutine failure through the session's model. It reads the function name,
 * input and callback from result.call, and forwards the stored output JSON, which may be null.
 */
package com.cyveren.app.Views.Commons

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class OutModelExceptionHandlerNullableJson(
  private val result: AsyncCallScope,
  private val outModelJson: String?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
  CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    // The session is read only when a failure arrives, not when the handler is built.
    val session = result.call
    // Reports like executeAsync-2, but takes its arguments from the session and forwards
    // outModelJson.
    session.model.handleAsyncException("executeAsync-1", session.funName, session.inModelJson.toString(), outModelJson, exception, session.cbAny)
  }
}
