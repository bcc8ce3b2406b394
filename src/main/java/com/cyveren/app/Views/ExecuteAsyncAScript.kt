/*
 * Calls a named JS function through the V8 runtime and receives its result later. It builds a
 * V8Array of parameters and registers an ExecuteAsyncAErrorHandler with JsCallback to receive the
 * reply. It then appends the returned callback id as the last parameter and runs the function on
 * jsPage. The array is closed whether or not the call throws.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.JavaScriptBridge.JsCallback
import java.lang.reflect.Type

suspend fun executeAsyncAScript(
    viewModel: JSViewModel<*>,
    cb: (Any?) -> Unit,
    funName: String,
    inModelJson: Any?,
    cbAny: (Any?) -> Unit,
    args: Array<Any?>,
    repeatable: Boolean,
    outModelClazz: Type
) {
    // The JS side receives the input model as a string, each arg in order, and finally the
    // callback id.
    val jsParams = V8Array(AndroidApplication.jsRuntime).apply {
        // Kotlin's toString on a null receiver gives "null", so a missing input model arrives as
        // that string.
        push(inModelJson.toString())
        if (args != null) {
            for (arg in args) {
                // Any type not listed, such as null, Float or Short, is pushed as JS null so later
                // args keep their positions.
                when (arg) {
                    is com.eclipsesource.v8.V8Object -> push(arg)
                    is Boolean -> push(arg)
                    is Double -> push((arg as Number).toDouble())
                    is Int -> push((arg as Number).toInt())
                    is Long -> push((arg as Number).toLong())
                    is String -> push(arg)
                    else -> pushNull()
                }
            }
        }
    }

    val callbackId = JsCallback.registerCallback(ExecuteAsyncAErrorHandler(viewModel, cb, funName, outModelClazz))
    // Repeatable ids are recorded in callbackKeyRegistry and sent with a prefix. For example, id 7
    // goes out as "repeat#7", while a one-shot call sends "7".
    if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
    jsParams.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
    try {
        viewModel.jsPage.executeVoidFunction(funName, jsParams)
    } finally {
        jsParams.close()
    }
}
