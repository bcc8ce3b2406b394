/*
 * Forwards an Either reply to the parent task's activity.handleAsyncResponse, passing along the
 * task's isErrorFullPage flag and its cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityStarCbSpinnerTaskResponseCallbackCopyA(private val parent: BaseActivityStarCbSpinnerJsVmNpeTask): (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        parent.activity.handleAsyncResponse(parent.isErrorFullPage, res, parent.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
