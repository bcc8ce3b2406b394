package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncOnSnackbarCoroutine(val model: JSViewModel<*>, val cb:((Any?)->Unit)?, val funName: String, val inModelJson: Any?, val cbAny: ((Any?)->Unit)?, val args: Array<Any?>?, val repeatable: Boolean, val outModelClazz: Type):()->Unit
{
    override operator fun invoke()
    {
        // Each run builds a new V8Array on the shared application runtime and copies the input
        // model and args into it.
        val v8ArgsCopy = V8Array(AndroidApplication.jsRuntime)
        // Results are routed back to cb.
        inModelJson?.let { v8ArgsCopy.push(it) }
        args?.forEach { v8ArgsCopy.push(it) }
        val callbackId = JsCallback.registerCallback(ExecuteAsyncErrorHandler(model, funName, cb, outModelClazz))
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        v8ArgsCopy.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            model.jsPage.executeVoidFunction(funName, v8ArgsCopy)
        } finally {
            v8ArgsCopy.close()
        }
    }
}
