package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

class JsExecuteCoroutine(
    private val model: JSViewModel,
    private val cb: ((Any?) -> Unit)?,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit)?,
    private val args: Array<Any?>,
    private val repeatable: Boolean
) {
    /**
     * Calls funName through JsCallback with this model's full name, functions and current JSON,
     * passing args unchanged.
     */
    fun run() {
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        val x = JsCallback.execute(model.fullName, model.functions, model.modelJson, funName, args)
    }
}
