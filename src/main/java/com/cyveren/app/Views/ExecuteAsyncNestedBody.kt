/*
 * Starts one asynchronous call into a JavaScript page function. invokeSuspend builds a V8 array
 * holding the input model (if any), then each extra argument, then a callback id registered with
 * JsCallback. That callback's handler, ExecuteAsyncNestedErrorHandler, reads this object's model,
 * cb, funName, inModelJson, cbAny and outModelClazz once the page answers.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

internal class ExecuteAsyncNestedBody(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val outModelClazz: Type,
) {
    suspend fun invokeSuspend() {
        val deferredResponseObject = V8Array(AndroidApplication.jsRuntime)

        // A null input model is skipped, not pushed: inModelJson null with args [a, b] gives [a,
        // b, id].
        inModelJson?.let { deferredResponseObject.push(it) }
        args.forEach { deferredResponseObject.push(it) }
        // This callback, whose id goes last into the array, is how the result of the page function
        // reaches cb.
        val callbackId = JsCallback.registerCallback(ExecuteAsyncNestedErrorHandler(this))
        // A repeatable id is recorded in the model's callbackKeyRegistry and sent with a prefix,
        // so id 7 becomes "repeat#7"; otherwise it is just "7".
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        deferredResponseObject.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            model.jsPage.executeVoidFunction(funName, deferredResponseObject)
        } finally {
            // The V8 array is released even if executeVoidFunction throws; the callback is
            // registered by then and is not removed here.
            deferredResponseObject.close()
        }
    }
}
