package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import kotlinx.coroutines.coroutineScope

class JSViewModelReifiedCallScopeLambdaCopyD(
  val model: JSViewModel<*>,
  val data: Any?,
  val args: Array<Any?>,
  val funName: String,
) {
  /**
   * Typed Nothing, so no call ever returns; coroutineScope passes the thrown exception on to the
   * caller.
   */
  suspend operator fun invoke(): Nothing = coroutineScope {
    V8Array(AndroidApplication.Companion.jsRuntime)
    // The reified type T is only resolved where this block gets inlined
    throw NullPointerException()
  }
}
