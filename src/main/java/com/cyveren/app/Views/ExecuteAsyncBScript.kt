package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

suspend fun executeAsyncBScript(
    viewModel: JSViewModel,
    cb: (Any?) -> Unit,
    funName: String,
    inModelJson: Any?,
    cbAny: (Any?) -> Unit,
    args: Array<Any?>,
    repeatable: Boolean
) {
    // Parameter order matters to the JS side: function name, stringified input model, args, then
    // repeatable last.
    val jsParams = V8Array(AndroidApplication.jsRuntime).apply {
        push(funName)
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
        // repeatable is always the last parameter, after however many args were pushed.
        push(repeatable)
    }

    callJsAsync(
        jsFunctionName = "executeAsyncB",
        jsParams = jsParams,
        hasCallback = false,
        errorHandler = ExecuteAsyncBErrorHandler(viewModel, cb, funName),
        successHandler = { executeAsyncBSuccessHandler(cb, it) }
    )
}
