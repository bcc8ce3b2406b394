/*
 * Acts as the coroutine exception handler for model delivery, forwarding any uncaught exception to
 * the view model's handleAsyncException with the params JSON, the raw model JSON and cbAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoadPageBExceptionHandler<T>(
    private val errorHandler: LoadPageBErrorHandler<T>,
    private val modelJson: String,
    key: CoroutineContext.Key<*>
):  AbstractCoroutineContextElement(key), CoroutineExceptionHandler  {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    with(errorHandler.loader) {
      this.viewModel.handleAsyncException(
          "onInit-1",
          "loadPage",
          this.paramsJson,
          modelJson,
          exception,
          this.cbAny
      )
    }
  }
}
