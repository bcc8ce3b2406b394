package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Runs funName on the JS worker; BaseActivityPageVmExecuteAsyncResultCallback turns its reply into an Either for cb.
 */
class BaseActivityPageVmExecuteAsyncRequest(
        val model: JSViewModel<*>,
        val cb: (Either<ErrorResponse, Any>) -> Unit,
        val funName: String,
        val inModelJson: Any?,
        val cbAny: ((Any?) -> Unit)?,
        val args: Array<Any?>,
        val repeatable: Boolean) {
    operator fun invoke() {
        val v8 = V8Array(AndroidApplication.jsRuntime)

        // inModelJson travels as the single element of a fresh V8Array on the shared jsRuntime.
        inModelJson?.let { v8.push(it) }
        args.forEach { v8.push(it) }
        // The id goes last; a repeatable id stays registered until it is unregistered.
        val callbackId = JsCallback.registerCallback(BaseActivityPageVmExecuteAsyncResultCallback(this))
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        v8.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        model.jsPage.executeVoidFunction(funName, v8)
    }
}
