package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsync136 (val vm: JSViewModel,
                       val cb: (Either<ErrorResponse, Any>) -> Unit,
                       val funName: String,
                       val inModelJson: Any,
                       val cbAny: (Any?) -> Unit,
                       val args: Array<Any?>,
                       val repeatable: Boolean) {
    suspend fun execute () {
        val v8Args = V8Array(AndroidApplication.jsRuntime)
        val jsCallback = JsCallback.create(AndroidApplication.jsRuntime, ExecuteAsyncError136(this), repeatable)
        args.forEach {
            // Every argument reaches JS as a string, so a null entry arrives as the text "null".
            v8Args.push(it.toString())
        }

        // the JS function reports its result through these two callbacks
        v8Args.push(jsCallback.getCallback())
        v8Args.push(jsCallback.getErrorCallback())

        AndroidApplication.jsRuntime.executeVoidFunction(funName, v8Args)
        // The argument array is freed once executeVoidFunction returns, though the JS side may
        // call back later.
        v8Args.release()
    }
}
