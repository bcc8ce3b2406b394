package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

suspend fun executeAsyncAScript(
    viewModel: JSViewModel,
    cb: (Any?) -> Unit,
    funName: String,
    inModelJson: Any?,
    cbAny: (Any?) -> Unit,
    args: Array<Any?>,
    repeatable: Boolean
) {
    // The JS side receives the function name, the input model as a string, each arg in order, and
    // finally repeatable.
    val jsParams = V8Array(AndroidApplication.jsRuntime).apply {
        push(funName)
        // A null input model is sent as the string "null", not as a JS null.
        push(inModelJson.toString())
        if (args != null) {
            for (arg in args) {
                // Only V8Object, Boolean, Double, Int, Long and String pass through; any other
                // value, including null, becomes a JS null, so argument positions stay aligned.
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
        push(repeatable)
    }

    callJsAsync(
        jsFunctionName = "executeAsyncA",
        jsParams = jsParams,
        hasCallback = false,
        errorHandler = ExecuteAsyncAErrorHandler(viewModel, cb, funName),
        successHandler = { executeAsyncASuccessHandler(cb, it) }
    )
}
