/*
 * Calls the JavaScript page function funName with the input model, the extra args and a registered
 * callback id, and leaves the result to ExecuteAsyncListErrorHandler, which later passes it to cb.
 * invokeSuspend builds a V8 array on the shared runtime, registers the handler, runs the function
 * and then closes the array.
 */
package com.cyveren.app.Views

import android.util.Log

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

internal class ExecuteAsyncListSharedErrorHandlerCall<T>(private val viewModel: JSViewModel<*>,
        private val inModelJson: T,
        private val cb: (Either<ErrorResponse, Any>) -> Unit,
        private val funName: String,
        private val cbAny: (Any?) -> Unit, private val args: Array<out Any?>,
        private val outModelClazz: Type
) {

     fun invokeSuspend(): Any? {
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        // A null input model pushes nothing, so the args then come first.
        if (inModelJson != null) {
            v8Array.push(inModelJson)
            val str: String? = "IN MODEL is :"
            Log.v(str, inModelJson.toString())
        }
        args.forEach { v8Array.push(it) }
        // The result reaches the caller through the callback registered here.
        val callbackId = JsCallback.registerCallback(ExecuteAsyncListErrorHandler(viewModel, cb, outModelClazz))
        // The callback id is always the final argument, pushed as a string.
        v8Array.push("$callbackId")
        try {
            viewModel.jsPage.executeVoidFunction(funName, v8Array)
        } finally {
            // Closing in finally releases the array even when the page call throws.
            v8Array.close()
        }
        return Unit
    }
}
