package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityExecuteAsyncCallback1Special(
    val viewModel: JSViewModel,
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
        // Order matters: bridge object name, function name, input model, then the result callback.
        jsCallArray.push(JsCallback.objectName)
        jsCallArray.push(funName)
        jsCallArray.push(inModelJson ?: JSObject.NULL)

        // adding the callback for the js result
        if (repeatable) {
            // The repeatable flag alone decides which callback kind wraps cbAny.
            jsCallArray.push(jsRuntime.getEitherRepeatedCallback(cbAny))
        } else {
            jsCallArray.push(jsRuntime.getEitherOnceCallback(cbAny))
        }

        // The caller's args come first, and the assembled V8Array is appended as the last element.
        viewModel.executor.executeAsync(this.args + jsCallArray, listFn = BaseActivityExecuteAsyncCallback1Lambda1(this))
    }
}
