package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

class PlainExecuteBody(val model: JSViewModel<*>, val data: Any?, val args: Array<Any?>, val funName: String)
{
    /**
     * No model JSON is pushed and the result is ignored.
     */
    fun run () {
        model.callPageFunctionVoid(funName, null, args)
    }
}
