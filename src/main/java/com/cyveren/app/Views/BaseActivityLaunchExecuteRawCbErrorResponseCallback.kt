/*
 * Routes each Either result of a raw-callback task to the activity's handleAsyncResponse. It
 * passes along the task's isErrorFullPage flag and the task's cb, cast to an Either-taking
 * function.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityLaunchExecuteRawCbErrorResponseCallback(private val parent: BaseActivityLaunchExecuteRawCbErrorTask) : kotlin.Function1<Either<ErrorResponse, Any>, kotlin.Unit> {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        parent.activity.handleAsyncResponse(parent.isErrorFullPage, res, parent.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
