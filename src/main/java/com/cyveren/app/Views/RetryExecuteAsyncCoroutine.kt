/*
 * Calls a JavaScript function asynchronously with its arguments in this order: input model, extra
 * arguments, callback id. A RetryExecuteAsyncErrorHandler is registered to receive the reply, and
 * it reads this object's callbacks, input model and output type.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class RetryExecuteAsyncCoroutine(
val vm : JSViewModel<*>,
val cb: (Either<ErrorResponse, Any>) -> Unit,
val funName: String,
val inModelJson: Any,
val cbAny: (Any) -> Unit,
val args : Array<Any>,
val repeatable: Boolean,
val outModelClazz: Type
) {
fun run() {
    val arguments = V8Array(AndroidApplication.jsRuntime)
    arguments.push(inModelJson)
    // use this only when arguments are not any model. JS function accepts (inModel, ...argsModel, callbackId)
    for (arg in args) {
    // Values of any other type match no branch and are not pushed, so the callback id moves to an
    // earlier position.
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

    // the callback id is the last argument of the JS function
    val callbackId = JsCallback.registerCallback(RetryExecuteAsyncErrorHandler(this))
    if (repeatable) vm.callbackKeyRegistry.add(callbackId)
    // A repeatable call's id is also recorded in callbackKeyRegistry and sent with a prefix: id 7
    // goes out as "repeat#7", while a one-shot call sends "7".
    arguments.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
    try {
        vm.jsPage.executeVoidFunction(this.funName, arguments)
    } finally {
        arguments.close()
    }
}
}
