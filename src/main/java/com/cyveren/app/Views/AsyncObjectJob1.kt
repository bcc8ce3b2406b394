package com.cyveren.app.Views

import android.util.Log

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class AsyncObjectJob1(
    val viewModel: JSViewModel<*>,
    val inModelJson: Any?,
    val cb: (Either<*, *>) -> Unit,
    val funName: String,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any?>
) {

    /**
     * The input model, when present, is pushed before the callback, so the callback is always the
     * last argument, and the only one without a model.
     */
    fun run() {
        val array = V8Array(AndroidApplication.jsRuntime)
        if (inModelJson != null) {
            array.push(inModelJson)
            Log.v("IN MODEL is :", inModelJson.toString())
        }

        val jsCallback = JsCallback.createJsCallback(cbAny, AsyncObjectCallback1(this))
        array.push(jsCallback)
        viewModel.o.call(viewModel.o, array)
    }

}
