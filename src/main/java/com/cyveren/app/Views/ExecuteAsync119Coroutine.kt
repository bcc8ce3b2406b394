package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

suspend fun JSViewModel.executeAsync119Coroutine(
    cb: (Either<ErrorResponse, AsyncResponse>) -> Unit,
    funName: String,
    inModelJson: Any?,
    cbAny: (Any?) -> Unit,
    args: Array<Any?>,
    repeatable: Boolean,
    parse: (String?) -> AsyncResponse
) {
    val promise = V8Array(AndroidApplication.jsRuntime)
    // Unlike the 118 variant, this passes inModelJson and cbAny so that exceptions thrown during
    // delivery can be reported.
    val callback = JsCallback.cbAny(ExecuteAsync119ErrorCallback(this, cb, funName, inModelJson, cbAny, parse))
    promise.push(callback)
}
