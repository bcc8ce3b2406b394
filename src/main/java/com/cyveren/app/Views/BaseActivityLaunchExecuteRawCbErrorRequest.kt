/*
 * Sends a call to a named JS page function with the input model, args and a callback key, and
 * keeps vm, cb, cbAny and funName for the result callback and delivery handler to read back.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityLaunchExecuteRawCbErrorRequest(
    val vm: JSViewModel<*>,
    val cb: (res: Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((res: Any?) -> Unit)?,
    val args: Array<Any?>,
    val repeatable: Boolean
) {
    /**
     * Calls page[funName]([inModelJson], ...args, cbId); the JS result comes back to
     * BaseActivityLaunchExecuteRawCbErrorResultCallback, registered under cbId.
     */
    fun execute() {
        val jsArguments = V8Array(AndroidApplication.jsRuntime)
        // When inModelJson is null it is left out, so the first of args becomes the first JS
        // argument.
        inModelJson?.let { jsArguments.push(it) }
        args.forEach { jsArguments.push(it) }
        val callbackId = JsCallback.registerCallback(BaseActivityLaunchExecuteRawCbErrorResultCallback(this))
        if (repeatable) vm.callbackKeyRegistry.add(callbackId)
        // The key always goes last, as the bare id or as "repeat#" plus the id for repeatable
        // calls.
        jsArguments.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        vm.jsPage.executeVoidFunction(funName, jsArguments)
    }
}
