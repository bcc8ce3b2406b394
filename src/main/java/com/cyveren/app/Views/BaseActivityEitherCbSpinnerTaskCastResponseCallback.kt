/*
 * Hands each result to the task's activity.handleAsyncResponse. cb is cast to a non-null function
 * type, so a null cb throws at the cast.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityEitherCbSpinnerTaskCastResponseCallback(
    private val outer: BaseActivityEitherCbSpinnerJsVmAssertTask,
) : Function1<Either<ErrorResponse, Any>, Unit> {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
