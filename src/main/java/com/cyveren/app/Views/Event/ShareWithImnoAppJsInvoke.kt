/*
 * Performs one call into a JS page function over V8: registers a reply callback under a random id,
 * passes the input, extra args and callback token, then frees the argument array.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.cyveren.app.ViewModels.JSViewModel

class ShareWithImnoAppJsInvoke(val model: JSViewModel<*>, val cb: Cb<String>, val funName: String, val inModelJson: Any?, val cbAny: Cb<Any?>, private val args: Array<Any?>?, private val repeatable: Boolean) {
    fun run() {
        val p = com.eclipsesource.v8.V8Array(com.cyveren.app.AndroidApplication.jsRuntime)
        val lCbId = com.cyveren.app.JavaScriptBridge.JsCallback.random.nextInt()
        // the JS side answers through the callback registered under this id
        com.cyveren.app.JavaScriptBridge.JsCallback.callbackRegistry.put(lCbId, ShareWithImnoAppErrorLambda(this)::invoke)
        inModelJson?.let {
            p.push(it)
            Log.v("${model.modelClazzName} IN MODEL is :",it.toString())
        }
        args?.let { it.forEach { p.push(it) } }
        // The token goes last; with id 42 it is "repeat#42" when repeatable, otherwise "42".
        p.push(if(repeatable) "repeat#$lCbId" else lCbId.toString())
        try {
            model.jsPage.executeVoidFunction(funName, p)
        } finally {
            // Released in finally so the native array is freed even if the JS call throws.
            p.release()
        }
    }
}
