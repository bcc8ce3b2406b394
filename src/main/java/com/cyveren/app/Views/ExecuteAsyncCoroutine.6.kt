/*
 * Holds the inputs of one executeAsync call and builds the V8 argument array for the JS function:
 * first a JS callback that wraps an ExecuteAsyncErrorCallback bound to this instance, then each
 * caller argument in its original order.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

// body of the coroutine launched by executeAsync.
class ExecuteAsyncCoroutine(
        val model: JSViewModel<*>,
        val cb: (Either<ErrorResponse, Any>) -> Unit,
        val funName: String,
        val inModelJson: Any?,
        val cbAny: ((Either<ErrorResponse, Any>) -> Unit)?,
        val args: Array<Any?>,
        val repeatable: Boolean) {

    fun execute() {
        val v8Args = V8Array(AndroidApplication.jsRuntime)
        val onSuccess = JsCallback.createCallback(
                ExecuteAsyncErrorCallback(this)
        )
        // The callback is pushed before the args, so it always sits at index 0 of the array.
        v8Args.push(onSuccess)
        args.forEach(v8Args::push)

    }
}
