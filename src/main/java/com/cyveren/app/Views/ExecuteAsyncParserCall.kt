/*
 * Starts a named JS function without waiting for its result. The optional input model, then args,
 * then a registered callback id go into a V8Array that is passed to jsPage. The callback later
 * parses and delivers the outcome.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

suspend fun JSViewModel<*>.executeAsyncParserCall(
    cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    funName: String,
    inModelJson: Any?,
    cbAny: (Any?) -> Unit,
    args: Array<Any?>,
    repeatable: Boolean,
    parse: (String?) -> AsyncResponse<*>
) {
    val promise = V8Array(AndroidApplication.jsRuntime)
    inModelJson?.let { promise.push(it) }
    args.forEach { promise.push(it) }
    // The wrapped callback posts a rejection to cb as Left and parsed output as Right, both on the
    // main dispatcher.
    val callback = JsCallback.registerCallback(ExecuteAsyncParserCallResultCallback(this, cb, funName, parse))
    if (repeatable) this.callbackKeyRegistry.add(callback)
    // A repeatable id is also kept in callbackKeyRegistry and sent with a repeat# prefix, so id 7
    // is sent as repeat#7.
    promise.push(if (repeatable) "repeat#$callback" else "$callback")
    try {
        this.jsPage.executeVoidFunction(funName, promise)
    } finally {
        promise.close()
    }
}
