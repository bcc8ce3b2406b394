package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

/**
 * Runs one named JS function with the input model and routes its eventual outcome back to cb.
 */
class ExecuteAsyncSpinnerInlineLaunchRequest(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?,
    val args: Array<out Any?>,
    val repeatable: Boolean,
    val outModelClazz: Type
) {
    operator fun invoke() {
        // Arguments for the JS function: the input model, the args, then the id of the callback that receives its result
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        inModelJson?.let { v8Array.push(it) }
        args.forEach { v8Array.push(it) }
        val callbackId = JsCallback.registerCallback(ExecuteAsyncSpinnerInlineLaunchResultCallback(this))
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        v8Array.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        // No result comes back from this call; it arrives later through the registered callback.
        try {
            model.jsPage.executeVoidFunction(funName, v8Array)
        } finally {
            v8Array.close()
        }
    }
}
