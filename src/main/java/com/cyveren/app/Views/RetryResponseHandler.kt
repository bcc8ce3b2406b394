/*
 * Result callback for RetryAsyncAction: it casts that action's cb to a non-null result type and
 * passes the result to the activity's handleAsyncResponse with isErrorFullPage.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class RetryResponseHandler(
    private val parent: RetryAsyncAction
) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        val cb = parent.cb as (Either<ErrorResponse, Any>) -> Unit;
        parent.activity.handleAsyncResponse(parent.isErrorFullPage, res, cb);
    }
}
