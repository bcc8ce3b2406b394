/*
 * Hands each result to the task's activity.handleAsyncResponse. Because cb is cast to a non-null
 * function type, a null cb throws.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityEitherCbSpinnerTaskCastResponseCallbackCopyB(val outer: BaseActivityEitherCbSpinnerJsVmAssertTask) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) { outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as (Either<ErrorResponse, Any>) -> Unit) }
}
