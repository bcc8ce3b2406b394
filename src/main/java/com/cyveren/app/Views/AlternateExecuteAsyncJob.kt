package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.ViewModels.CallBackAny

fun alternateExecuteAsyncJob(
    viewModel: JSViewModel<*>,
    cb: CallBackAny,
    funName: String,
    inModelJson: Any?,
    cbAny: CallBackAny,
    args: Array<out Any?>,
    repeatable: Boolean,
) {

    V8Array(AndroidApplication.jsRuntime).use { arr ->
        // Arguments reach JS as: input JSON (when there is one), args in order, then the callback id.
        inModelJson?.let { arr.push(it) }

        // Only Int, String and Boolean pass through; anything else, null included, becomes an
        // empty string.
        for (param in args) {
            when (param) {
                is Int -> {
                    arr.push(param)
                }

                is String -> {
                    arr.push(param)
                }

                is Boolean -> {
                    arr.push(param)
                }

                else -> {
                    arr.push("")
                }
            }
        }
        // JS answers through javaCallback into alternateErrorHandler; a repeatable id stays
        // registered.
        val callbackId = JsCallback.registerCallback(alternateErrorHandler(viewModel, cb, funName))
        if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
        arr.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        viewModel.jsPage.executeVoidFunction(funName, arr)
    }
}
