/*
 * Holds the view model, callbacks and call details for one retried asynchronous JS page call. run
 * builds the V8 argument array, registers a RetryAsyncErrorHandler with JsCallback and calls the
 * page function by name. The handler is given this scope, so it reads cb, cbAny, funName and
 * outModelClazz from it.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class RetryAsyncScope(
    val vm: JSViewModel<*>,
    val cb: (Either<*, *>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Either<*, *>) -> Unit,
    private val args: Array<out Any>?,
    private val repeatable: Boolean,
    val outModelClazz: Type
) {
    fun run() {
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        // page[funName]([input], ...args, callbackId)
        inModelJson?.let { v8Array.push(it) }
        args?.forEach { v8Array.push(it) }
        val callbackId = JsCallback.registerCallback(RetryAsyncErrorHandler(this))
        // A repeatable call keeps its callback ID in callbackKeyRegistry and sends it with a
        // prefix, so ID 7 is sent as "repeat#7"; any other call sends "7".
        if (repeatable) vm.callbackKeyRegistry.add(callbackId)
        v8Array.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            vm.jsPage.executeVoidFunction(funName, v8Array)
        } finally {
            v8Array.close()
        }
    }
}
