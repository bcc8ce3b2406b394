/*
 * Forwards each Either result to the activity's handleAsyncResponse. It passes the task's
 * isErrorFullPage flag and the task's cb, cast to an Either-taking function.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityNpeReifiedSpinnerTaskResponseCallbackCopyA(private val lambda: BaseActivityNpeReifiedSpinnerExecuteAsyncTask): (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        this.lambda.activity.handleAsyncResponse(this.lambda.isErrorFullPage, res, this.lambda.cb as (Either<ErrorResponse, Any>) -> Unit);
    }
}
