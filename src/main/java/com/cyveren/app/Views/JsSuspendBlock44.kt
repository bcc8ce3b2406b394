package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

class JsSuspendBlock44 (
    private val model: JSViewModel,
    private val data: Any?,
    private val args: Array<Any?>,
    private val funName: String): () -> Unit {
    /**
     * Calls funName through JsCallback with this model's full name, functions and current JSON,
     * passing args unchanged.
     */
    override fun invoke() {
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        val x = JsCallback.execute(model.fullName, model.functions, model.modelJson, funName, args)
    }

}
