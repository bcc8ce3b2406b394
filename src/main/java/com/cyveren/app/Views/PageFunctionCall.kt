package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Calls page[funName]([inModelJson], ...args, cbId) on the JS thread; the bundle answers through
 * javaCallback(cbId, errorJson, data, ...outArgs), which runs handler. A repeatable call passes
 * "repeat#<id>", so its handler stays registered (and listed on the view model) until the view
 * model unregisters it.
 */
fun <P> JSViewModel<*>.callPageFunction(funName: String, inModelJson: Any?, args: Array<out Any?>?, repeatable: Boolean,
                                         handler: (ErrorResponse?, P?, Array<String>?) -> Unit) {
    val params = V8Array(AndroidApplication.jsRuntime)
    try {
        inModelJson?.let { params.push(it) }
        args?.forEach { params.push(it) }
        val callbackId = JsCallback.registerCallback(handler)
        if (repeatable) callbackKeyRegistry.add(callbackId)
        params.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        jsPage.executeVoidFunction(funName, params)
    } finally {
        params.close()
    }
}

/**
 * Calls page[funName]([data], ...args) on the JS thread for its effect; nothing is answered.
 */
fun JSViewModel<*>.callPageFunctionVoid(funName: String, data: Any?, args: Array<out Any?>?) {
    val params = V8Array(AndroidApplication.jsRuntime)
    try {
        serInModel(data)?.let { params.push(it) }
        args?.forEach { params.push(it) }
        jsPage.executeVoidFunction(funName, params)
    } finally {
        params.close()
    }
}
