/*
 * Marshals the input JSON and the extra arguments into a V8 array. It registers a reply callback
 * built by ExecuteAsyncErrorHandler with the out model type, then calls the named JS function with
 * the callback id as the last argument.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.ViewModels.CallBackAny
import java.lang.reflect.Type

suspend fun executeAsyncJob(
    viewModel: JSViewModel<*>,
    cb: CallBackAny,
    funName: String,
    inModelJson: Any?,
    cbAny: CallBackAny,
    args: Array<out Any?>,
    repeatable: Boolean,
    outModelClazz: Type,
) {

    V8Array(AndroidApplication.jsRuntime).use { arr ->
        // Arguments reach JS as: input JSON text, args in order, then the callback id.
        inModelJson?.let { arr.push(it.toString()) }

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
                    // Unsupported argument types become an empty string, which keeps every later
                    // argument in its position.
                    arr.push("")
                }
            }
        }
        val callbackId = JsCallback.registerCallback(ExecuteAsyncErrorHandler(viewModel, funName, cb, outModelClazz))
        // Repeatable ids are kept in callbackKeyRegistry and are sent with a "repeat#" prefix, so
        // id 7 becomes "repeat#7", while a one-shot id is sent as "7".
        if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
        arr.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        viewModel.jsPage.executeVoidFunction(funName, arr)
    }
}
