/*
 * Builds the argument array for an async JS call, registers
 * BaseActivityLaunchExecuteNoOpCbResultCallback under a new id, appends that id, and executes the
 * function.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * cb and cbAny are separate slots, and BaseActivityLaunchExecuteNoOpCbTask passes the same callback to both.
 */
class BaseActivityLaunchExecuteNoOpCbRequest(val model: JSViewModel<*>, val cb: (Either<ErrorResponse, Any>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Either<ErrorResponse, Any>) -> Unit, val args: Array<Any?>, val repeatable: Boolean) {
    fun run() {
        val v8Args = V8Array(AndroidApplication.jsRuntime)
        inModelJson?.let { v8Args.push(it) }
        args.forEach { v8Args.push(it) }
        val callbackId = JsCallback.registerCallback(BaseActivityLaunchExecuteNoOpCbResultCallback(this))
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        // For example, a null inModelJson with args ["a"] and id 3 gives ["a", "3"], or ["a",
        // "repeat#3"] when repeatable.
        v8Args.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        model.jsPage.executeVoidFunction(funName, v8Args)
        v8Args.release()
    }

}
