/*
 * Handles exceptions from the coroutine that calls the page function. It hands them to the model's
 * handleAsyncException under the tag "executeAsync-2", passing null for the output because no
 * output exists at that stage.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncExceptionHandler(
  private val model: JSViewModel<*>,
  private val funName: String,
  private val inModelJson: Any?,
  private val cbAny: (Either<ErrorResponse, Any>) -> Unit
) :
  AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    model.handleAsyncException(
      "executeAsync-2",
      funName,
      inModelJson.toString(),
      null,
      exception,
      cbAny
    )
  }

}
