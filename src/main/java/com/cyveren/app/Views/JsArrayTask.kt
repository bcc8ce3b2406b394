package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

class JsArrayTask(private val model: JSViewModel<*>,
                  private val data: Any?,
                  private val args: Array<Any?>,
                  private val funName: String) {

    fun run() {
        // page[funName]([data], ...args) for its effect; nothing is answered.
        model.callPageFunctionVoid(funName, data, args)
    }
}
