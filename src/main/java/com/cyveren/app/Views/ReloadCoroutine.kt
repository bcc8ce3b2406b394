package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

/**
 * Calls the page function funName with data and the args, for its effect.
 */
class ReloadCoroutine(
    private val viewModel: JSViewModel<*>,
    private val data: Any?,
    private val args : Array<Any?>?,
    private val funName : String,
) {
    fun run() {
        viewModel.callPageFunctionVoid(funName, data, args)
    }
}
