package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class PrimaryExecuteBody(
    val model: JSViewModel,
    val cb: (Either<ErrorResponse, AsyncResponse>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?,
    val args: Array<Any?>,
    val repeatable: Boolean
)
{
    /**
     * Builds the JS argument list and calls the model function. Unlike the secondary body,
     * serialize failures here propagate to the caller.
     */
    fun run () {
        val v8ParamArray = V8Array(AndroidApplication.jsRuntime)
        val data = serialize(inModelJson, inburlStr = null, typeStr = null, cbAny = cbAny)
        // Model JSON is pushed first only when non-empty; otherwise the args start at index zero.
        if (data != null && !data.isEmpty()) {
            v8ParamArray.push(data)
        }
        for (i in args.indices) {
            v8ParamArray.push(args[i])
        }
        // The JS result comes back through the handler as (errors, json, unpathed errors)
        JsCallback.runJS(v8ParamArray, model.jsVM!!.getArray("\$models").getObject(model.jsid).getObject(funName), PrimaryErrorHandler(this))
    }
}
