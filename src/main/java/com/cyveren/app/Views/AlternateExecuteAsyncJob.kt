package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

fun alternateExecuteAsyncJob(
    viewModel: JSViewModel,
    cb: AnyCallback,
    funName: String,
    inModelJson: Any?,
    cbAny: AnyCallback,
    args: Array<out Any?>,
    repeatable: Boolean,
) {

    V8Array(AndroidApplication.jsRuntime).use { arr ->
        arr.push(inModelJson.toString())
        // Arguments reach JS as: input JSON text, the error callback, then args in order.
        arr.push(JsCallback.create<JSCallback>(alternateErrorHandler(viewModel, cb, funName)))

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
        // Without a function of that name, a call is built as script text from the array and
        // evaluated.
        if (viewModel.getJsVM()!!.hasFunction(funName)) {
            viewModel.getJsVM()!!.executeFunction(funName, arr)
        } else {
            when (viewModel.getJsVM()!!.executeScript("$funName(${arr.v8ArrayToTypeArray()})")) {
                is Boolean -> {
                    val exception =
                        JavaScriptExecutionException("$funName Not Found", 0, "Validation error")
                    viewModel.getExceptionListener()?.onException(exception)
                }
            }
        }
    }
}
