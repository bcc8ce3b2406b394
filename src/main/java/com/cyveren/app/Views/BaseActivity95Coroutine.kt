package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivity95Coroutine(
    val vm: JSViewModel,
    val cb: (res: Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((res: Any?) -> Unit)?,
    val args: Array<Any?>,
    val repeatable: Boolean
) {
    /**
     * The callback is registered first because executeAsync needs its key to route the JS result
     * back to BaseActivity95CoroutineCallback.
     */
    fun execute() {
        val jsArguments = V8Array(AndroidApplication.jsRuntime)
        JsCallback.saveAsyncFunctionCB(BaseActivity95CoroutineCallback(this))
            .let { callbackKey ->
                vm.executeAsync(funName, repeatable, jsArguments, callbackKey)
            }
    }
}
