/*
 * Handles exceptions from the main-thread delivery of a deserialized result. It forwards them to
 * the model's handleAsyncException under the tag "executeAsync-1", with the function name, the
 * input as text, the raw output JSON and the caller's callback.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncErrorExceptionHandler(
  private val errorCallback: ExecuteAsyncErrorCallback,
  private val outModelJson: String?
) :
  AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    errorCallback.coroutine.model.handleAsyncException(
      "executeAsync-1",
      errorCallback.coroutine.funName,
      errorCallback.coroutine.inModelJson.toString(),
      outModelJson,
      exception,
      errorCallback.coroutine.cbAny
    )
  }

}
