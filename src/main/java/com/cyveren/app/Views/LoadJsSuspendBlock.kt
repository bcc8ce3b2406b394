package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

class LoadJsSuspendBlock(
    private val viewModel: JSViewModel<*>,
    private val cb: (Any?) -> Unit,
    private val funName: String,
    private val inModelJson: Any?, private val cbAny: (Any?) -> Unit,
    private val args: Array<Any?>, private val repeatable: Boolean
) {

    operator fun invoke(
    ) {
            // The page function gets the input JSON (when there is one), the args, then the
            // callback id; the answer comes back through LoadJsErrorHandler.
            viewModel.callPageFunction(funName, inModelJson, args, repeatable, LoadJsErrorHandler(viewModel, funName, cb))
    }

}
