/*
 * Packs a JS function call into a V8Array and hands it to the view model's callAsync, with a
 * ResponseErrorHandler bound to this instance that receives the JS answer.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncCoroutine(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, Any?>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any>,
    val repeatable: Boolean
) {
    fun execute() {
        val result: V8Array = V8Array(AndroidApplication.jsRuntime)
        // The array order is function name, input JSON and callback id, then args only when there
        // are any.
        result.push(funName)
        result.push(inModelJson)
        val callbackId: Int = JsCallback.create(cbAny)!!

        result.push(callbackId)
        if (!args.isNullOrEmpty() && args.size > 0) result.push(args)

        model.callAsync(result, ResponseErrorHandler(this))
    }
}
