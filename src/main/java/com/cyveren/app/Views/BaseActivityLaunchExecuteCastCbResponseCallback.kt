/*
 * Feeds a JS result into the task activity's handleAsyncResponse, using the task's isErrorFullPage
 * flag and its cb cast to the Either callback type.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityLaunchExecuteCastCbResponseCallback(private val outer: BaseActivityLaunchExecuteCastCbTask): (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
