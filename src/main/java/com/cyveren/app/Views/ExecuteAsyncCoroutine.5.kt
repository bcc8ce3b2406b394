/*
 * Starts a JavaScript function asynchronously: builds its argument array, registers an
 * ExecuteAsyncErrorHandler to receive the reply, and calls the function without waiting for it.
 * That handler reads this object's view model, callbacks and function name, so these fields are
 * the state the whole reply path shares.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncCoroutine(
    val vm : JSViewModel<*>,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson : Any,
    val cbAny: (Any) -> Unit,
    val args : Array<Any>,
    val repeatable: Boolean
    ) {
    fun run() {
        val arguments = V8Array(AndroidApplication.jsRuntime)
        // the callback id is the first argument of the JS function
        val operId = JsCallback.register(ExecuteAsyncErrorHandler(this), repeatable)!!
        arguments.push(operId)
        // use this only when arguments are not any model. JS function accepts (operID, ...argsModel)
        for (arg in args) {
            if (arg == null) {
                arguments.pushNull()
            } else if (arg is String) {
                arguments.push(arg)
            } else if (arg is Int) {
                arguments.push(arg)
            } else if (arg is Double) {
                arguments.push(arg)
            } else if (arg is Boolean) {
                arguments.push(arg)
            } else if (arg is V8Object) {
                arguments.push(arg as V8Object)
            }
        }

        try {
            // If jsVM is null the call is skipped, and the finally block still releases the native
            // array.
            vm.jsVM?.executeVoidFunction(this.funName, arguments)
        } finally {
            arguments.release()
        }
    }
}
