package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class SecondaryExecuteBody(
    val model: JSViewModel,
    val cb: (Either<*, *>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?,
    val args: Array<Any?>,
    val repeatable: Boolean
)
{
    fun run() {
        val v8ParamArray = V8Array(AndroidApplication.jsRuntime)
        // A serialize failure is swallowed and treated as empty output, so the JS function still
        // runs with the args only.
        var outModelJson = try {
            serialize(inModelJson, inburlStr = null, typeStr = null, cbAny = cbAny)
        } catch (ex: Exception) {
            null
        }
        // Model JSON is pushed first only when present; otherwise the args start at index zero.
        if (!outModelJson.isNullOrEmpty()) {
            v8ParamArray.push(outModelJson)
        }
        for (i in args.indices) {
            v8ParamArray.push(args[i])
        }
        // The JS result comes back through the handler as (errors, json, unpathed errors)
        JsCallback.runJS(v8ParamArray, model.jsVM!!.getArray("\$models").getObject(model.jsid).getObject(funName), SecondaryErrorHandler(this))
    }
}
