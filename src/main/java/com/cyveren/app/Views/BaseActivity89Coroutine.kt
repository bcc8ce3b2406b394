package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

/**
 * v8.push returns the array itself, so the worker receives a one-element V8Array holding
 * inModelJson, bound to the shared jsRuntime.
 */
class BaseActivity89Coroutine(
        val model: JSViewModel,
        val cb: ((Any?) -> Unit)?,
        val funName: String,
        val inModelJson: Any?,
        val cbAny: ((Any?) -> Unit)?,
        val args: Array<Any?>,
        val repeatable: Boolean) {
    operator fun invoke() {
        val v8 = V8Array(AndroidApplication.jsRuntime)

        JsCallback.runJSFunctionWorker(model,
                funName,
                v8.push(inModelJson),
                args,
                repeatable,
                cb)
    }
}
