package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Function
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class PlainExecuteBody(val model: JSViewModel, val data: Any?, val args: Array<Any?>, val funName: String)
{
    /**
     * No model JSON is pushed and the result is ignored. A null VM or a non-function member makes
     * this a no-op.
     */
    fun run () {
        val v8ParamArray = V8Array(AndroidApplication.jsRuntime)
        for (i in args.indices) {
            v8ParamArray.push(args[i])
        }
        (model.jsVM?.getArray("\$models")?.getObject(model.jsid)?.getObject(funName) as? V8Function)
            ?.call(
                model.jsVM?.getArray("\$models")?.getObject(model.jsid),
                v8ParamArray
            )
    }
}
