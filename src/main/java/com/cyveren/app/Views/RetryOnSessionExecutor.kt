/*
 * Calls a page function over V8. It packs the optional input and the args into a V8Array, adds a
 * registered callback id, and runs funName on the view model's page; RetryOnSessionErrorCallback
 * gets the reply.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class RetryOnSessionExecutor(
    val viewModel: JSViewModel<*>,
    val cb: (data: Any?) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((data: Any?) -> Unit),
    val args: Array<Any?>,
    val repeatable: Boolean,
    val outModelClazz: Type,
) {

    suspend fun execute(){
        val bridgeFunctions = V8Array(AndroidApplication.jsRuntime)
        // page[funName]([input], ...args, callbackId); the reply goes to RetryOnSessionErrorCallback.
        inModelJson?.let { bridgeFunctions.push(it) }
        args.forEach { bridgeFunctions.push(it) }
        val callbackId = JsCallback.registerCallback(RetryOnSessionErrorCallback(this))
        // A repeatable call's id is added to the view model's registry and is pushed with a
        // "repeat#" prefix, so id 7 becomes "repeat#7".
        if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
        bridgeFunctions.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            viewModel.jsPage.executeVoidFunction(funName, bridgeFunctions)
        } finally {
            // Releases the native V8 array even if the call throws.
            bridgeFunctions.close()
        }
    }
}
