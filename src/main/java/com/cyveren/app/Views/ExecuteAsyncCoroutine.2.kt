/*
 * Builds the argument list for a page function, calls it without waiting for a return value, and
 * registers a JsCallback that receives the answer later.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncCoroutine(
  val model: JSViewModel<*>,
  val cb: (Either<ErrorResponse, Any>) -> Unit,
  val funName: String,
  val inModelJson: Any?,
  val cbAny: (Either<ErrorResponse, Any>) -> Unit,
  private val args: Array<out Any?>,
  private val repeatable: Boolean,
  val outModelClazz: Type
) {
  suspend fun invokeSuspend() {
    // page[funName]([input], ...args, callbackId); the result comes back through the callback.
    val parametersA = V8Array(AndroidApplication.jsRuntime)
    inModelJson?.let { parametersA.push(it) }
    args.forEach { parametersA.push(it) }
    // The registered callback keeps this object so it can reach the model, the callbacks and the
    // output type when the page answers.
    val callbackId = JsCallback.registerCallback(ExecuteAsyncErrorCallback(coroutine = this@ExecuteAsyncCoroutine))
    if (repeatable) model.callbackKeyRegistry.add(callbackId)
    // The callback id is always the last argument. For example, id 7 is pushed as "repeat#7" when
    // repeatable, and that id is also added to the model's registry; otherwise it is pushed as
    // "7".
    parametersA.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
    try {
      model.jsPage.executeVoidFunction(funName, parametersA)
    } finally {
      // The finally block releases the V8 array even if the call throws.
      parametersA.close()
    }
  }

}
