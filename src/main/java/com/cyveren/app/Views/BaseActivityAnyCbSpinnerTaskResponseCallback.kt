/*
 * Forwards a call result to the task's activity, which handles it with the task's full-page-error
 * flag and its callback cast to the typed form.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityAnyCbSpinnerTaskResponseCallback(val task:BaseActivityAnyCbSpinnerJsVmAssertTask) : (Either<ErrorResponse, Any?>)-> Unit{
    override fun invoke(res: Either<ErrorResponse, Any?>) {
        task.activity.handleAsyncResponse(task.isErrorFullPage, res, task.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
