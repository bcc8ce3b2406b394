package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.launch

class ExecuteAsyncCoroutine(
  val model: JSViewModel,
  val cb: (Either<ErrorResponse, Any>) -> Unit,
  val funName: String,
  val inModelJson: Any?,
  val cbAny: (Either<ErrorResponse, Any>) -> Unit,
  private val args: Array<Any?>,
  private val repeatable: Boolean
) {
  suspend fun invokeSuspend() {
    // Order is positional for executeAsync: "home", funName, input, args, repeatable, then the
    // result callback.
    val parametersA = V8Array(AndroidApplication.jsRuntime)
    parametersA.push("home")
    parametersA.push(funName)
    parametersA.push(inModelJson)
    parametersA.push(args)
    parametersA.push(repeatable)
    parametersA.push(ExecuteAsyncErrorCallback(coroutine = this@ExecuteAsyncCoroutine))
    val jscb = JsCallback()
    // The script call runs in its own launch on model.scope, so invokeSuspend returns without
    // waiting for executeAsync.
    model.scope.launch {
      jscb.run { args -> jscb.jsRuntime!!.executeVoidFunction("executeAsync", parametersA) }
    }
  }

}
