/*
 * Calls a JS page function and routes its asynchronous answer back through JsCallback to
 * ExecuteAsyncStringArgsInlineHandlerResultCallback. The V8 array holds the input model, each
 * extra argument as a string, and then the callback id.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncStringArgsInlineHandlerCall (val vm: JSViewModel<*>,
                       val cb: (Either<ErrorResponse, Any>) -> Unit,
                       val funName: String,
                       val inModelJson: Any,
                       val cbAny: (Any?) -> Unit,
                       val args: Array<Any?>,
                       val repeatable: Boolean,
                       val outModelClazz: Type) {
    suspend fun execute () {
        val v8Args = V8Array(AndroidApplication.jsRuntime)
        v8Args.push(inModelJson)
        // Extra arguments are sent as text; a null element becomes "null".
        args.forEach {
            v8Args.push(it.toString())
        }

        // the JS function reports its result through javaCallback with this callback's id
        val callbackId = JsCallback.registerCallback(ExecuteAsyncStringArgsInlineHandlerResultCallback(this))
        if (repeatable) vm.callbackKeyRegistry.add(callbackId)
        // For id 7 the last argument is "7", or "repeat#7" when repeatable; only repeatable ids
        // also go into callbackKeyRegistry.
        v8Args.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            vm.jsPage.executeVoidFunction(funName, v8Args)
        } finally {
            // The native array is released even if the call throws, and the exception still
            // propagates.
            v8Args.close()
        }
    }
}
