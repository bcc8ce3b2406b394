package com.cyveren.app.Views.Messages

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class OnBackPressedExecuteVoid(
    private val model: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val funName: String,
) {
    fun execute() {
        val params = V8Array(AndroidApplication.jsRuntime)
        // the model is already a String, so it is passed on without JSON conversion
        val jsonModelString = data
        // data is always pushed first and args follow. No callback id is added, so nothing reports
        // back.
        params.push(jsonModelString)
        args?.forEach { params.push(it) }
        model.jsPage.executeVoidFunction(funName, params)
    }
}
