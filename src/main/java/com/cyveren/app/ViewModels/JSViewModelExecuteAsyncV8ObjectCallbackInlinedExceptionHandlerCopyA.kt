/*
 * Reports an uncaught exception from a coroutine whose result callback takes a V8Object to the
 * view model, tagged executeAsync-2.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Object
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The caller supplies the key; pass CoroutineExceptionHandler.Key or coroutines never consult this
 * handler.
 */
class JSViewModelExecuteAsyncV8ObjectCallbackInlinedExceptionHandlerCopyA(
  key: CoroutineContext.Key<*>,
  private val model: JSViewModel<*>,
  private val funName: String,
  private val inModelJson: Any?,
  private val cbAny: (modelJSON: V8Object?) -> Unit,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
  }
}
