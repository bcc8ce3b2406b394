package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

class JsCallCoroutine(val model: JSViewModel<*>, val data: Any?, val args: Array<Any?>, val funName: String)
{
    fun invokeSuspend()
    {
        // page[funName]([data], ...args) for its effect; nothing is answered.
        model.callPageFunctionVoid(funName, data, args)
    }
}
