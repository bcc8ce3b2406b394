/*
 * Acts as a coroutine exception handler that reports any uncaught throw to the view model's
 * handleAsyncException tagged executeAsyncObject-1. It passes funName, inModelJson as text ("null"
 * when absent), a null output JSON, and cbAny. It registers under the standard
 * CoroutineExceptionHandler key, so it takes that slot in any launch context it joins.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityPushLoggedInModelObjectDeliveryExceptionHandler(
  private val viewModel: JSViewModel<*>,
  private val funName: String,
  private val inModelJson: Any?,
  private val cbAny: (Any?) -> Unit
) : CoroutineExceptionHandler,
  AbstractCoroutineContextElement(CoroutineExceptionHandler) {

  override fun handleException(context: CoroutineContext, exception: Throwable) {

    viewModel.handleAsyncException(
      "executeAsyncObject-1",
      funName,
      inModelJson.toString(),
      null,
      exception,
      cbAny
    )

  }

}
