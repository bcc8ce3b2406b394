/*
 * Hands each result to the task's activity.handleAsyncResponse. cb is cast to a non-null function
 * type, so a null cb throws at the cast.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityEitherCbSpinnerTaskCastResponseCallbackCopyA(private val outer: BaseActivityEitherCbSpinnerJsVmAssertTask) :  (Either<ErrorResponse, Any>) -> Unit{
    override operator fun invoke(res: Either<ErrorResponse, Any>) {
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
