/*
 * Sends one page-function call to the V8 runtime and ties its reply to a fresh callback id. run
 * pushes the optional input and args into a V8Array and registers a result callback wrapping this
 * request. It records the id in callbackKeyRegistry when repeatable, appends the id and runs
 * funName on jsPage.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityCallbackIdExecuteAsyncRequest(
    val viewModel: JSViewModel<*>,
    val cb: (Either<ErrorResponse, Any?>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any?>,
    val repeatable: Boolean
) {
    fun run() {
        val jsRuntime = AndroidApplication.jsRuntime
        val jsCallArray = V8Array(jsRuntime)
        // Calls page[funName]([inModelJson], ...args, cbId); the result comes back to
        // BaseActivityCallbackIdExecuteAsyncResultCallback, registered under cbId.
        inModelJson?.let { jsCallArray.push(it) }
        args.forEach { jsCallArray.push(it) }
        val callbackId = JsCallback.registerCallback(BaseActivityCallbackIdExecuteAsyncResultCallback(this)::invoke)
        if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
        // With id 7, the last argument is "repeat#7" when repeatable, otherwise "7".
        jsCallArray.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        viewModel.jsPage.executeVoidFunction(funName, jsCallArray)
        jsCallArray.release()
    }
}
