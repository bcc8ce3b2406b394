/*
 * Adapts the result handling to a plain function type by passing each result to
 * activity.handleAsyncResponse. It sends the isErrorFullPage flag and the optional caller callback
 * along with it.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncResponseHandler(
    val activity: BaseActivity<*>,
    val cb: ((Either<ErrorResponse, Any>)->Unit)?,
    val isErrorFullPage: Boolean,
) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        activity.handleAsyncResponse(isErrorFullPage, res, cb)
    }
}
