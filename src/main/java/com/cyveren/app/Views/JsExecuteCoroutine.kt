package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

class JsExecuteCoroutine(
    private val model: JSViewModel<*>,
    private val cb: ((Any?) -> Unit)?,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit)?,
    private val args: Array<Any?>,
    private val repeatable: Boolean
) {
    /**
     * Calls the model's page function funName with the input model and args unchanged, for its
     * effect.
     */
    fun run() {
        model.callPageFunctionVoid(funName, inModelJson, args)
    }
}
