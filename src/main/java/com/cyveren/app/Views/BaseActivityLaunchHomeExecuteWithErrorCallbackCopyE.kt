/*
 * Asks the shared JS runtime to run executeWithErrorCallback with "home", funName, data and args.
 * The call is launched on the AndroidApplication.JS dispatcher, so this function returns before
 * the JS call runs.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.launch

suspend fun baseActivityLaunchHomeExecuteWithErrorCallbackCopyE(
  model: JSViewModel<*>,
  data: Any?,
  args: Array<Any?>,
  funName: String
) {

  // The array is filled on the caller's thread, in the order the JS function receives its
  // arguments.
  val parametersB = V8Array(AndroidApplication.jsRuntime)
  parametersB.push("home")
  parametersB.push(funName)
  parametersB.push(data)
  parametersB.push(args)
  model.scope.launch(AndroidApplication.JS) {
    try {
      AndroidApplication.jsRuntime.executeVoidFunction("executeWithErrorCallback", parametersB)
    } finally {
      // Release in finally frees the native array even if executeVoidFunction throws.
      parametersB.release()
    }
  }

}
