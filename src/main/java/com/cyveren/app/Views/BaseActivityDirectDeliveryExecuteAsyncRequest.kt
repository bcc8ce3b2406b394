/*
 * Pushes the input JSON and then each extra arg into a V8Array. A null input is skipped, so the
 * extra args then start at index 0. It then registers a JsCallback for the reply, appends the
 * callback id last, and calls funName on model.jsPage.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityDirectDeliveryExecuteAsyncRequest(
        val model: JSViewModel<*>,
        val cb: ((Any?) -> Unit)?,
        val funName: String,
        val inModelJson: Any?,
        val cbAny: ((Any?) -> Unit)?,
        val args: Array<Any?>,
        val repeatable: Boolean) {
    operator fun invoke() {
        val v8 = V8Array(AndroidApplication.jsRuntime)

        inModelJson?.let { v8.push(it) }
        args.forEach { v8.push(it) }
        // cb gets the error as Left, else the result JSON with the extra strings as Right.
        val callbackId = JsCallback.registerCallback { error: ErrorResponse?, outModelJson: String?, outArgs: Array<String>? ->
            cb?.invoke(if (error != null) Either.Left(error) else Either.Right(AsyncResponse(outModelJson, outArgs)))
        }
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        // A repeatable id is also kept in callbackKeyRegistry and sent with a prefix: id 7 goes
        // out as "repeat#7", while a one-shot call sends "7".
        v8.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            model.jsPage.executeVoidFunction(funName, v8)
        } finally {
            v8.release()
        }
    }
}
