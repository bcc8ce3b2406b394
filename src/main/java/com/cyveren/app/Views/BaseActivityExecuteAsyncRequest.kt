/*
 * Prepares a script call by allocating a V8 argument array on the application's JS runtime. It
 * then registers, with JsCallback, a BaseActivityExecuteAsyncResultCallback that holds this
 * request and receives the call's outcome.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

internal class BaseActivityExecuteAsyncRequest( val viewModel: JSViewModel<*>,  val cb: (Either<ErrorResponse, Any?>) -> Unit, val funName: String,  val inModelJson: Any?,  val  cbAny: (Any?) -> kotlin.Unit,  val  args: Array<Any>,  val  repeatable: Boolean) {

    suspend operator fun invoke() {
        var list = V8Array(AndroidApplication.jsRuntime)
        // results of the script call are delivered through this callback
        val jsCallback = JsCallback.registerCallback(BaseActivityExecuteAsyncResultCallback(this))
    }
}
