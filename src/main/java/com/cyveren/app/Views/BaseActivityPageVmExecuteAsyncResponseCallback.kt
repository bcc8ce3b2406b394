/*
 * Passes each Either result unchanged to the task activity's handleAsyncResponse, together with
 * the task's isErrorFullPage flag and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityPageVmExecuteAsyncResponseCallback(val outer: BaseActivityPageVmExecuteAsyncTask) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) { outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb) }
}
