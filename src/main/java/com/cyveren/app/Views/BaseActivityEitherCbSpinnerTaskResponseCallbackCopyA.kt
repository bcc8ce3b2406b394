/*
 * Passes each result to the task activity's handleAsyncResponse. When the task's cb is null it
 * throws TypeCastException before that call, so the activity never sees that result.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityEitherCbSpinnerTaskResponseCallbackCopyA(private val outer: BaseActivityEitherCbSpinnerJsVmAssertTask) : (Either<ErrorResponse, Any>) -> Unit {

    override fun invoke(res: Either<ErrorResponse, Any>) {
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb ?: throw TypeCastException("null cannot be cast to non-null type (com.cyveren.app.Models.Either<com.cyveren.app.Models.ErrorResponse, kotlin.Any>) -> kotlin.Unit"))
    }

}
