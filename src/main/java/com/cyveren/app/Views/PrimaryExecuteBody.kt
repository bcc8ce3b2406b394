package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class PrimaryExecuteBody(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?,
    val args: Array<Any?>,
    val repeatable: Boolean
)
{
    /**
     * Builds the JS argument list and calls the model function. Unlike the secondary body,
     * serialize failures here propagate to the caller.
     */
    fun run () {
        val data = model.serInModel(inModelJson)
        // Model JSON is pushed first only when non-empty; otherwise the args start at index zero.
        // The JS result comes back through the handler as (error, out model json, out args)
        model.callPageFunction(funName, data?.takeUnless { it == "" }, args, repeatable, PrimaryErrorHandler(this))
    }
}
