/*
 * Forwards each reply from executeAsync to the activity's handleAsyncResponse, along with the
 * setup's isErrorFullPage flag and its original cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncNullSafeSpinnerResponseHandler(val owner : ExecuteAsyncNullSafeSpinnerSetup) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        owner.activity.handleAsyncResponse(owner.isErrorFullPage, res, owner.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
