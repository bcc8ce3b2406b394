/*
 * Holds one raw-callback page-function call and starts it: run passes name, input model, arguments
 * and repeatable flag to callPageFunction, with a result callback that routes errors and results
 * back to this request's cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityCallPageFunctionRawCallbackRequest(val viewModel: JSViewModel<*>,
                           val cb: Function1<Either<ErrorResponse, Any>, Unit>,
                           val funName: String,
                           val inModelJson: Any?,
                           val cbAny: Function1<Any?, Unit>,
                           val args: Array<Any?>,
                           val repeatable: Boolean) {
    fun run() {
        viewModel.callPageFunction(funName, inModelJson, args, repeatable, BaseActivityCallPageFunctionRawCallbackResultCallback(this))
    }
}
