package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

/**
 * The rating feedback call: run calls the page function funName with the input model and args;
 * the answer comes back through RateUsResponseHandler.
 */
class RateUsRequest(val viewModel: JSViewModel<*>,
                    val cb: (Either<*, *>) -> Unit,
                    val funName: String,
                    val inModelJson: Any?,
                    val cbAny: (Any?) -> Unit,
                    val args: Array<out Any?>?,
                    val repeatable: Boolean) {
    fun run() {
        viewModel.callPageFunction(funName, inModelJson, args, repeatable, RateUsResponseHandler(this))
    }
}
