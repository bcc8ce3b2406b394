/*
 * Starts an asynchronous call of a named JavaScript function through the view model's JS layer.
 * Replies go to an ExecuteAsyncErrorHandler that keeps this object as its owner, so it reads cb
 * and funName from here when a reply arrives.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncCoroutine(
    val vm: JSViewModel<*>,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (data: Any) -> Unit,
    val args: Array<Any?>,
    val repeatable: Boolean,
) {
    suspend operator fun invoke() {
        val v8RtCallback = V8Array(AndroidApplication.jsRuntime)
        val handleOutModel = ExecuteAsyncErrorHandler(ExecuteAsyncCoroutine@this)
        val jsCallback = JsCallback.getFun("executeAsync-1", handleOutModel, v8RtCallback)
        vm.jsVM!!.executeAsync(funName, inModelJson, jsCallback, args, repeatable)
    }
}
