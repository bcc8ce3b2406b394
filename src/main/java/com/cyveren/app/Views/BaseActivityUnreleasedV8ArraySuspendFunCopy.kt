/*
 * Suspend function given a JS view model, data, args and a function name; it creates a V8Array on
 * AndroidApplication.jsRuntime.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

suspend fun baseActivityUnreleasedV8ArraySuspendFunCopy(
  viewModel: JSViewModel<*>,
  data: Any?,
  args: Array<Any?>,
  funName: String
) {

  val v8Array = V8Array(AndroidApplication.jsRuntime)

}
