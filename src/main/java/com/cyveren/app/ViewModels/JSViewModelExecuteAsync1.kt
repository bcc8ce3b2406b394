package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback

// The object that we want to use for executing calling js
@Suppress("ClassName")
class JSViewModelExecuteAsync1(
    val viewModel: JSViewModel,
    val cb: ((Any?) -> Unit),
    val funName: String,
    val inModelJson: Any,
    val cbAny: ((Any?) -> Unit),
    val args: Array<Any>,
    val repeatable: Boolean,
) {
        operator fun invoke() {
            // Closed in finally so the V8 handle is released even when the model call throws.
            val argsArray = V8Array(AndroidApplication.jsRuntime)
            args.forEach { JsCallback.Companion.addToArray(argsArray, it) }

            // calling model fn
            try {
                viewModel.apply {
                    // If toV8Object returns null no function runs and the callback never fires;
                    // results arrive through JSViewModelExecuteAsync1CallbackId.
                    model.toV8Object()?.function(
                        funName, argsArray, null, false, cacheIds, null, outModelId!!, version, inModelJson,
                        JSViewModelExecuteAsync1CallbackId(this@JSViewModelExecuteAsync1)
                    )
                }
            } finally {
                argsArray.close()
            }
        }
}
