/*
 * A coroutine exception handler, registered under the CoroutineExceptionHandler key, that holds
 * its own copies of the call's details. It reports a failure during result delivery to
 * handleAsyncException, tagged "executeAsync-1", together with the output JSON that was being
 * delivered.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityExecuteAsyncHandleResponseTaskDeliveryExceptionHandler(
  private val viewModel: JSViewModel<*>,
  private val funName: String,
  private val inModelJson: Any?,
  private val outModelJson: String,
  private val cbAny: (Any?) -> Unit
) : CoroutineExceptionHandler,
  AbstractCoroutineContextElement(CoroutineExceptionHandler) {

  override fun handleException(context: CoroutineContext, exception: Throwable) {

    viewModel.handleAsyncException(
      "executeAsync-1",
      funName,
      inModelJson.toString(),
      outModelJson,
      exception,
      cbAny
    )

  }

}
