package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class JsCallAction(val vm: JSViewModel, val cb: (Either<ErrorResponse, Any>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Any) -> Unit, val args: Array<Any>, val repeatable: Boolean) {
    fun run() {
        // Arguments are pushed in order. inModelJson is sent as toString(), so null arrives as the
        // text "null".
        V8Array(AndroidApplication.jsRuntime).also { argsJs ->
            args.forEach { arg -> argsJs.push(arg) }
            JsCallback.pushCallback(funName, inModelJson.toString(), argsJs, repeatable, JsErrorHandler(this))
        }
    }
}
