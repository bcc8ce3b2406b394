package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback

// The object that we want to use for executing calling js
@Suppress("ClassName")
class JSViewModelExecuteAsyncCall(
    val viewModel: JSViewModel<*>,
    val cb: ((Any?) -> Unit),
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit),
    val args: Array<out Any?>?,
    val repeatable: Boolean,
    // the class the result is parsed into
    val outModelClazz: java.lang.reflect.Type,
) {
        operator fun invoke() {
            // Closed in finally so the V8 handle is released even when the model call throws.
            val argsArray = V8Array(AndroidApplication.jsRuntime)
            // A null input model is left out, so the args then start at position zero.
            inModelJson?.let { argsArray.push(it) }
            args?.forEach { argsArray.push(it) }
            // Results arrive through JSViewModelExecuteAsyncCallback, registered under the id
            // that goes last; a repeatable id stays registered until it is unregistered.
            val callbackId = JsCallback.registerCallback(JSViewModelExecuteAsyncCallback(this))
            if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
            argsArray.push(if (repeatable) "repeat#$callbackId" else "$callbackId")

            // calling model fn
            try {
                viewModel.jsPage.executeVoidFunction(funName, argsArray)
            } finally {
                argsArray.close()
            }
        }
}
