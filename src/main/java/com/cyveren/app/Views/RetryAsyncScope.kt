package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class RetryAsyncScope(
    val vm: JSViewModel,
    val cb: (Either<*, *>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Either<*, *>) -> Unit,
    private val args: Array<out Any>?,
    private val repeatable: Boolean
) {
    fun run() {
        // The array is created on the application's shared jsRuntime.
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        // Throws when funName has no entry in JsCallback.fnPool, so the function must be
        // registered beforehand.
        JsCallback.fnPool[funName]!!
    }
}
