package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncCoroutineAlt(
    val vm: JSViewModel,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (data: Any) -> Unit,
    val args: Array<Any?>,
    val repeatable: Boolean,
) {
    /**
     * Like ExecuteAsyncCoroutine, but the callback is requested with a String type argument and
     * replies go to ExecuteAsyncErrorHandlerAlt.
     */
    suspend operator fun invoke() {

        val v8RtCallback = V8Array(AndroidApplication.jsRuntime)
        val handleOutModel = ExecuteAsyncErrorHandlerAlt(owner = this)
        val jsCallback = JsCallback.getFun<String>("executeAsync-1", handleOutModel, v8RtCallback)
        vm.jsVM!!.executeAsync(funName, inModelJson, jsCallback, args, repeatable)
    }
}
