package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Holds one executeAsync call. ExecuteAsyncErrorHandler gets this instance and reads model, cb and
 * funName from it.
 */
internal class ExecuteAsyncBody(
    val model: JSViewModel,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any?>,
    val repeatable: Boolean,
) {
    suspend fun invokeSuspend() {
        val deferredResponseObject = V8Array(AndroidApplication.jsRuntime)

        // The callback travels in the array handed to executeAsyncFunction, and its arguments
        // become cb calls.
        val jsCallback = JsCallback.create(ExecuteAsyncErrorHandler(this))

        deferredResponseObject.push(jsCallback)

        model.executeAsyncFunction(funName, inModelJson, args, repeatable, deferredResponseObject)
    }
}
