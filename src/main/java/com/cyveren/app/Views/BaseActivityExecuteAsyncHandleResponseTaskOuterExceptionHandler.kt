/*
 * A coroutine exception handler, registered under the CoroutineExceptionHandler key, for failures
 * outside result delivery. It reports to handleAsyncException with the tag "executeAsync-2" and a
 * null output model, because no output exists at that point.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityExecuteAsyncHandleResponseTaskOuterExceptionHandler(
  private val viewModel: JSViewModel<*>,
  private val funName: String,
  private val inModelJson: Any?,
  private val cbAny: (Any?) -> Unit
) : CoroutineExceptionHandler,
  AbstractCoroutineContextElement(CoroutineExceptionHandler) {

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
