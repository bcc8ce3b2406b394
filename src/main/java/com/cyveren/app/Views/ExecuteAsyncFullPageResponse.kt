/*
 * Forwards a job result to the activity's handleAsyncResponse, using the isErrorFullPage flag and
 * cb stored on the ExecuteAsyncFullPageStart.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncFullPageResponse(private val start: ExecuteAsyncFullPageStart) : (Either<ErrorResponse, Any?>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any?>) {
        start.activity.handleAsyncResponse(start.isErrorFullPage, res, start.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
