package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityExecuteVoidRawDataCall (viewModel: JSViewModel<*>, data: Any?, args: Array<Any?>, funName: String) {
    var viewModel = viewModel
    val data=data
    val args=args
    val funName=funName

    /**
     * Here data goes into the argument array before args, and the function is executed directly
     * with an empty callback.
     */
    fun invokeSuspend() {
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        if (data != null) v8Array.push(data)
        args.forEach { v8Array.push(it) }
        viewModel.jsPage.executeVoidFunction(
            funName,
            v8Array
        )
    }
}
