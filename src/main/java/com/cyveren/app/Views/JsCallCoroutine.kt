package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class JsCallCoroutine(val model: JSViewModel, val data: Any?, val args: Array<Any?>, val funName: String)
{
    fun invokeSuspend()
    {
        // Each call gets a new V8Array on the shared application runtime.
        val v8Args = V8Array(AndroidApplication.jsRuntime)
        model.callJS(data, v8Args, funName)
    }
}
