/*
 * Runs a JavaScript function with the input model, the extra arguments and a registered callback
 * id, then releases the V8 array. The reply returns through JsCallback into
 * ExecuteObjectErrorHandler, which, unlike the ExecuteObjectAsync path, adds no coroutine
 * exception handler.
 */
package com.cyveren.app.Views

import android.util.Log

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Holds one JS object call. run registers a callback, whose id goes last, and the result goes to
 * ExecuteObjectErrorHandler.
 */
class ExecuteObjectCall(viewModel: JSViewModel<*>,
                               inModelJson: Any?,
                               cb: (Either<ErrorResponse, Any>) -> Unit,
                               funName: String,
                               cbAny: (Any?) -> Unit,
                               vararg args: Any) {
    val viewModel = viewModel
    val inModelJson = inModelJson
    val cb = cb
    val funName = funName
    val cbAny = cbAny
    val args = args
    fun run(){
        val params : V8Array = V8Array(AndroidApplication.jsRuntime)

        // The id's index depends on the model. With two args it sits at index 3 when a model is
        // given and at index 2 without one.
        inModelJson?.let {
            params.push(inModelJson)
            Log.v("IN MODEL is :",inModelJson.toString())
        }

        args.forEach { params.push(it) }
        val callbackId = JsCallback.registerCallback { response: ErrorResponse?, obj: V8Object?, strings: Array<String>? ->
            ExecuteObjectErrorHandler(this@ExecuteObjectCall).invoke(response, obj, strings)
        }
        params.push("$callbackId")
        try {
            viewModel.jsPage.executeVoidFunction(funName, params)
        } finally {
            // The array is closed even when executeVoidFunction throws.
            params.close()
        }
    }
}
