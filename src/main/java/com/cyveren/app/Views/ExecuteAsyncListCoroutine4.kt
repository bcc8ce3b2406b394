package com.cyveren.app.Views

import android.util.Log

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

internal class ExecuteAsyncListCoroutine4(
        val viewModel: JSViewModel,
        val inModelJson: Any?,
        val cb: (Either<ErrorResponse, Any>) -> Unit,
        val funName: String,
        val cbAny: (Any?) -> Unit, private val args: Array<out Any?>
){

   fun invokeSuspend(): Any? {
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        // A null input model pushes nothing, so the JavaScript function then receives an empty
        // argument array.
        if (inModelJson != null) {
            v8Array.push(inModelJson)
            val str: String? = "IN MODEL is :"
            Log.v(str, inModelJson.toString())
        }
        val jsCallback = JsCallback(viewModel, viewModel, funName, cbAny)

        // The result reaches the caller only through cbAny, which JsCallback receives.
        jsCallback.sendFun(v8Array, 1)
        return Unit
    }
}
