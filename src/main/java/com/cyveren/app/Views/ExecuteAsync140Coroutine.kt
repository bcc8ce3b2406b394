package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Runs one named JS function with the input model and routes its eventual outcome back to cb.
 */
class ExecuteAsync140Coroutine(
    val model: JSViewModel,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?,
    val args: Array<out Any?>,
    val repeatable: Boolean
) {
    operator fun invoke() {
        // Arguments for the JS function: the input model followed by the callback that receives its result
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        v8Array
            .push(inModelJson)
            .push(JsCallback(funName, args, repeatable, ExecuteAsync140ErrorCallback(this)))
        // No result comes back from this call; it arrives later through the pushed JsCallback.
        model.executeArrayFunction(funName, v8Array)
    }
}
