package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

class JsArrayTask(private val model: JSViewModel<*>,
                  private val data: Any?,
                  private val args: Array<Any?>,
                  private val funName: String) {

    fun run() {
        // Installs JsCallback.JS_CALLBACK as the model's callback, then points that callback's
        // view-model reference at this model.
        V8Array(AndroidApplication.jsRuntime)
            .let { jsArray ->

            JsCallback.JS_CALLBACK
                .also { model.mJsCallback = it }
                .mVViewModelRef
                .set(model)
        }
    }
}
