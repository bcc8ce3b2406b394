/*
 * Coroutine exception handler that, on an uncaught failure, closes the progress dialog so it does
 * not stay on screen, then prints the stack trace.
 */
package com.cyveren.app.Views.Commons

import android.app.Dialog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ShareWithSelectedAppExceptionHandler(
  private val progressDialog: Dialog
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
  CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    progressDialog.dismiss()
    exception.printStackTrace()
  }
}
