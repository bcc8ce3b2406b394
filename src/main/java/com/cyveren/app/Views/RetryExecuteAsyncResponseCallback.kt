/*
 * Forwards the result of a RetryExecuteAsyncAction call to the action's activity through
 * handleAsyncResponse, using the action's isErrorFullPage flag and callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class RetryExecuteAsyncResponseCallback(private val action: RetryExecuteAsyncAction) :
    (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(
        res: Either<ErrorResponse, Any>) {
        action.activity.handleAsyncResponse(
            this.action.isErrorFullPage,
            res,
            this.action.cb
        )
    }
}
