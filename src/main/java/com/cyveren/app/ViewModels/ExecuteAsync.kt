/*
 * Holds the view model, function name, input model, arguments and callbacks for one asynchronous
 * call, which the error callback, exception handler and success classes read through their outer
 * reference.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * callback gets Either.Left with an ErrorResponse on failure, or Either.Right with an
 * AsyncResponse on success.
 */
class ExecuteAsync(val viewModel: JSViewModel<*>,
    val callback: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val callbackAny: (Any) -> Unit,
    val args: Array<Any>?,
    val repeatable: Boolean
) {
    // The actual call is inlined at the call site; this body only fails.
    fun run() {
        val runtime = AndroidApplication.jsRuntime
        V8Array(runtime)
        val companion = JsCallback.Companion
        throw NullPointerException()
    }
}
