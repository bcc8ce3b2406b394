/*
 * Passes a JS result to handleAsyncResponse with the task's isErrorFullPage. It uses cb when cb
 * passes the safe cast to the Either callback type, and a no-op when cb is null or fails the cast.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityLaunchExecuteNoOpCbResponseCallback(private val outer: BaseActivityLaunchExecuteNoOpCbTask): (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as? (Either<ErrorResponse, Any>) -> Unit ?: { _: Either<ErrorResponse, Any> -> })
    }
}
