package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Holds the state that the nested callbacks read back through their parent reference: cb, funName,
 * args and viewModel.
 */
class BaseActivityLaunchAsyncRawCallbackRequest constructor(viewModel: JSViewModel<*>, cb: (Either<ErrorResponse, Any?>) -> Unit, funName: String, inModelJson: Any?, cbAny: (Any) -> Unit, args: Array<Any?>, repeatable: Boolean) {
    var viewModel = viewModel
    val cb=cb
    val funName = funName
    val inModelJson=inModelJson
    val cbAny = cbAny
    val args=args
    val repeatable=repeatable
    fun invokeSuspend() {

        val v8Array = V8Array(AndroidApplication.jsRuntime)
        // The argument array holds the input model (when there is one), the args, then the callback id.
        inModelJson?.let { v8Array.push(it) }
        args.forEach { v8Array.push(it) }
        // Results come back to BaseActivityLaunchAsyncRawCallbackResultCallback, registered under the id that goes last.
        val callbackId = JsCallback.registerCallback(BaseActivityLaunchAsyncRawCallbackResultCallback(this))
        if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
        v8Array.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        viewModel.jsPage.executeVoidFunction(funName, v8Array)

    }
}
