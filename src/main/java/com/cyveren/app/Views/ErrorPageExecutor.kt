/*
 * Holds one page-function call. ErrorPageErrorCallback and its handlers later read viewModel, cb,
 * funName, inModelJson and cbAny back from this executor.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

class ErrorPageExecutor(
    val viewModel: JSViewModel<*>,
    val cb: (data: Any?) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((data: Any?) -> Unit),
    val args: Array<Any?>,
    val repeatable: Boolean,
) {

    suspend fun execute(){
        // page[funName]([inModelJson], ...args, cbId); the answer comes back through
        // ErrorPageErrorCallback.
        viewModel.callPageFunction(funName, inModelJson, args, repeatable, ErrorPageErrorCallback(this))
    }
}
