/*
 * Bundles one page-function call and starts it: run hands the name, input model, arguments and
 * repeatable flag to callPageFunction with a result callback that later reads this request's view
 * model, callbacks and function name.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityCallPageFunctionHandledResponseRequest(val viewModel: JSViewModel<*>,
                           val cb: Function1<Either<ErrorResponse, Any>, Unit>,
                           val funName: String,
                           val inModelJson: Any?,
                           val cbAny: Function1<Any?, Unit>,
                           val args: Array<Any?>,
                           val repeatable: Boolean) {
    fun run() {
        viewModel.callPageFunction(funName, inModelJson, args, repeatable, BaseActivityCallPageFunctionHandledResponseResultCallback(this))
    }
}
