/*
 * Builds a V8 argument array and calls a page function on the view model's JS page without waiting
 * for a return value. The reply arrives later through a callback registered as an
 * ExecuteErrorHandler for this instance.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteCoroutine(
    val viewModel: JSViewModel<*>,
    val cb: (Either<ErrorResponse, Any?>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Either<ErrorResponse, Any?>) -> Unit,
    val args : Array<Any?>?,
    val repeatable: Boolean,
    val outModelClazz: Type
) {

    fun run() {

        val v8Args = V8Array(AndroidApplication.jsRuntime)

        // page[funName]([input], ...args, callbackId); the callback id is the last element.
        inModelJson?.let { v8Args.push(it) }
        args?.forEach { v8Args.push(it) }
        val callbackId = JsCallback.registerCallback(ExecuteErrorHandler(this@ExecuteCoroutine))
        // A repeatable call records its callback id in the view model's registry and sends it with
        // a prefix, so id 7 goes out as "repeat#7" instead of "7".
        if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
        v8Args.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            viewModel.jsPage.executeVoidFunction(funName, v8Args)
        } finally {
            // Closing in finally releases the V8 array even when the JS call throws.
            v8Args.close()
        }
    }
}
