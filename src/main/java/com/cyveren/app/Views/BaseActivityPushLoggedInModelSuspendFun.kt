/*
 * Builds a V8 argument array on the shared JS runtime. It pushes inModelJson only when it is
 * non-null and logs its text verbosely, then releases the array's native handle.
 */
package com.cyveren.app.Views

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

suspend fun baseActivityPushLoggedInModelSuspendFun(
  viewModel: JSViewModel<*>,
  inModelJson: Any?,
  cb: (Any?) -> Unit,
  funName: String,
  cbAny: (Any?) -> Unit,
  args: Array<Any?>
) {

  val v8Array = V8Array(AndroidApplication.jsRuntime)

  when (inModelJson) {

    null -> {}

    else -> {

      v8Array.push(inModelJson)

      Log.v("IN MODEL is :", inModelJson.toString())

    }

  }

  v8Array.release()

}
