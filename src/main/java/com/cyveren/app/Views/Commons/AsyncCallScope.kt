package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * The JS function call that a reply handler belongs to.
 */
class AsyncCallScope(val call: Call) {

    /**
     * What the call was made with: the page model, the function name and its input, cb for the
     * reply and cbAny for a failure while the reply is handled.
     */
    class Call(
        val model: JSViewModel<*>,
        val funName: String,
        val inModelJson: Any?,
        val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
        val cbAny: ((Either<ErrorResponse, Any>) -> Unit)?
    )
}
