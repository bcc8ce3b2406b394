package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class AsyncJsCallAction(val vm: JSViewModel<*>, val cb: (Either<ErrorResponse, Any>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Any) -> Unit, val args: Array<Any>, val repeatable: Boolean) {
    fun run() {
        // Same as JsCallAction but answered through AsyncJsErrorHandler. A null inModelJson is
        // left out.
        vm.callPageFunction(funName, inModelJson, args, repeatable, AsyncJsErrorHandler(this))
    }
}
