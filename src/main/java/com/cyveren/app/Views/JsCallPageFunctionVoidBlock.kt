package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

class JsCallPageFunctionVoidBlock (
    private val model: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>,
    private val funName: String): () -> Unit {
    /**
     * Calls the model's page function funName with data and args unchanged, for its effect.
     */
    override fun invoke() {
        model.callPageFunctionVoid(funName, data, args)
    }

}
