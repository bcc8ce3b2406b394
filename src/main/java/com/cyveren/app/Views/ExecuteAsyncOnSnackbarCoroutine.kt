package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncOnSnackbarCoroutine(val model: JSViewModel, val cb:((Any?)->Unit)?, val funName: String, val inModelJson: Any?, val cbAny: ((Any?)->Unit)?, val args: Array<Any?>?, val repeatable: Boolean):()->Unit
{
    override operator fun invoke()
    {
        // Each run builds a new V8Array on the shared application runtime and copies args into it.
        val v8ArgsCopy = V8Array(AndroidApplication.jsRuntime)
        JsCallback.jsArrayFromArgs(args, v8ArgsCopy)
        // This instance is handed to the callback, so results can be routed back to it.
        model.jsVM!!.executeFunctionAsync(funName, inModelJson, v8ArgsCopy, repeatable,  ExecuteAsyncOnSnackbarErrorCallback(this))
    }
}
