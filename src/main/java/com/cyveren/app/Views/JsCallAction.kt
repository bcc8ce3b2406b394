package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class JsCallAction(val vm: JSViewModel<*>, val cb: (Either<ErrorResponse, Any>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Any) -> Unit, val args: Array<Any>, val repeatable: Boolean) {
    fun run() {
        // The input model (when there is one) and the args are pushed in order; JS answers
        // through JsErrorHandler.
        vm.callPageFunction(funName, inModelJson, args, repeatable, JsErrorHandler(this))
    }
}
