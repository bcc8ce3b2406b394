package com.cyveren.app.Views

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class AsyncObjectCallB(val model: JSViewModel<*>,
                       val inModelJson: Any?,
                       val cb: (Either<ErrorResponse, Any?>) -> Unit,
                       val funName: String,
                       val cbAny: (Any?) -> Unit,
                       private val args: Array<Any?>) {
    fun run() {
        V8Array(AndroidApplication.jsRuntime)
            .let { jsArray ->

            inModelJson?.let {
                jsArray.push(it)
                Log.v("IN MODEL is :", it.toString())
            }

            // The callback is stored on the model first, then its view-model reference is set to
            // the same model.
            JsCallback.JS_CALLBACK
                .also { model.mJsCallback = it }
                .mVViewModelRef
                .set(model)
        }
    }
}
