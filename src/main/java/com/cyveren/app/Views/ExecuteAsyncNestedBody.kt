package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Same flow as ExecuteAsyncBody, except that the success delivery runs under its own exception
 * handler.
 */
internal class ExecuteAsyncNestedBody(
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

        // This callback, pushed into the array, is how the result of executeAsyncFunction reaches
        // cb.
        val jsCallback = JsCallback.create(ExecuteAsyncNestedErrorHandler(this))

        deferredResponseObject.push(jsCallback)

        model.executeAsyncFunction(funName, inModelJson, args, repeatable, deferredResponseObject)
    }
}
