/*
 * Sends one asynchronous call into the JavaScript page: run fills a V8 array with the input model
 * (only if non-null), then the args, then a callback id. It registers a result callback and calls
 * funName without waiting for a value.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.JavaScriptBridge.JsCallback
import java.lang.reflect.Type

class ExecuteAsyncNullableArgsCallCopyA(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, Any?>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any>?,
    val repeatable: Boolean,
    val outModelClazz: Type
) {
    fun run() {
        val params = V8Array(AndroidApplication.jsRuntime)
        // page[funName]([input], ...args, callbackId); the reply goes to ExecuteAsyncNullableArgsCallResultCallbackCopyA.
        inModelJson?.let { params.push(it) }
        args?.forEach { params.push(it) }
        // The id must exist before it can be pushed, so registration comes before the call.
        val callbackId = JsCallback.registerCallback(ExecuteAsyncNullableArgsCallResultCallbackCopyA(this))
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        // The id is always the last argument. With repeatable and id 7 the page gets "repeat#7",
        // otherwise "7".
        params.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            model.jsPage.executeVoidFunction(funName, params)
        } finally {
            // Runs in finally, so the array is closed even when the call throws.
            params.close()
        }
    }
}
