package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.JavaScriptBridge.JsCallback
import java.lang.reflect.Type

suspend fun executeAsyncBScript(
    viewModel: JSViewModel<*>,
    cb: (Any?) -> Unit,
    funName: String,
    inModelJson: Any?,
    cbAny: (Any?) -> Unit,
    args: Array<Any?>,
    repeatable: Boolean,
    outModelClazz: Type
) {
    // Parameter order matters to the JS side: stringified input model, args, then the callback id
    // last.
    val jsParams = V8Array(AndroidApplication.jsRuntime).apply {
        // toString turns a null input model into the string "null".
        push(inModelJson.toString())
        if (args != null) {
            for (arg in args) {
                // Unsupported types and nulls become a JS null, so each arg keeps its position.
                when (arg) {
                    is V8Object -> push(arg)
                    is Boolean -> push(arg)
                    is Double -> push(arg as Double) // safe cast because we checked is Double
                    is Int -> push(arg as Int)       // safe cast
                    is Long -> push(arg as Long)     // safe cast
                    is String -> push(arg)
                    else -> pushNull()
                }
            }
        }
    }

    // The callback id is always the last parameter, after however many args were pushed.
    val callbackId = JsCallback.registerCallback(ExecuteAsyncBErrorHandler(viewModel, cb, funName, outModelClazz))
    if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
    jsParams.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
    try {
        viewModel.jsPage.executeVoidFunction(funName, jsParams)
    } finally {
        jsParams.close()
    }
}
