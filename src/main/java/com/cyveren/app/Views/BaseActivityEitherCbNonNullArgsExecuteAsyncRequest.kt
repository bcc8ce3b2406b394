/*
 * Sends one call into the JS page as a single V8Array holding the input JSON, then the supported
 * extra args, then the callback id. The array is released after executeVoidFunction returns. The
 * reply comes back through BaseActivityEitherCbNonNullArgsExecuteAsyncResultCallback.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityEitherCbNonNullArgsExecuteAsyncRequest(
    val model: JSViewModel<*>,
    val cb: (arg: Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Either<ErrorResponse, Any>) -> Unit,
    val args: Array<Any>,
    val repeatable: Boolean
) {

    fun run() {
        val jsArgs = V8Array(AndroidApplication.jsRuntime)

        // The input is always pushed first, so it sits at index 0.
        jsArgs.push(inModelJson)
        args.forEach {
            // Only String, Int, Double and Boolean values are pushed. Any other type, such as a
            // Long or a list, is dropped without notice, and the later arguments move up one
            // place.
            when (it) {
                is String -> jsArgs.push(it)
                is Int -> jsArgs.push(it)
                is Double -> jsArgs.push(it)
                is Boolean -> jsArgs.push(it)
            }
        }

        // The completion callback id always comes last, after every other argument; a repeatable id
        // stays registered until it is unregistered.
        val callbackId = JsCallback.registerCallback(BaseActivityEitherCbNonNullArgsExecuteAsyncResultCallback(this))
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        jsArgs.push(if (repeatable) "repeat#$callbackId" else "$callbackId")

        model.jsPage.executeVoidFunction(funName, jsArgs)
        jsArgs.release()
    }
}
