package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback

// The list counterpart of JSViewModelExecuteAsync1: the result is read as a list
@Suppress("ClassName")
class JSViewModelExecuteAsyncList1(
    val viewModel: JSViewModel<*>,
    val cb: ((Any?) -> Unit),
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit),
    val args: Array<out Any?>?,
    val repeatable: Boolean,
    // the List type the result is parsed into
    val outModelClazz: java.lang.reflect.Type,
) {
        operator fun invoke() {
            val argsArray = V8Array(AndroidApplication.jsRuntime)
            // A null input model is left out, so the args then start at position zero.
            inModelJson?.let { argsArray.push(it) }
            args?.forEach { argsArray.push(it) }
            // Results arrive through JSViewModelExecuteAsyncList1CallbackId under the id that goes last.
            val callbackId = JsCallback.registerCallback(JSViewModelExecuteAsyncList1CallbackId(this))
            if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
            argsArray.push(if (repeatable) "repeat#$callbackId" else "$callbackId")

            try {
                viewModel.jsPage.executeVoidFunction(funName, argsArray)
            } finally {
                argsArray.close()
            }
        }
}
