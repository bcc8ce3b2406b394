/*
 * Suspend entry point that takes a request's view model, callbacks, input model, args and
 * repeatable flag. Its body creates one V8Array in the app's script runtime.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

suspend fun baseActivityExecuteAsyncHandleResponseTaskRequest(
  viewModel: JSViewModel<*>,
  cb: (Any?) -> Unit,
  funName: String,
  inModelJson: Any?,
  cbAny: (Any?) -> Unit,
  args: Array<Any?>,
  repeatable: Boolean
) {

  // Values built here belong to the shared AndroidApplication.jsRuntime instance.
  val v8Array = V8Array(AndroidApplication.jsRuntime)

}
