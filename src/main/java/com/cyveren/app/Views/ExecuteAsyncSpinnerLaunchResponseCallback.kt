/*
 * Forwards each JS result of an ExecuteAsyncSpinnerLaunchTask to its activity's
 * handleAsyncResponse, with the task's isErrorFullPage flag and its cb cast to the Either type.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncSpinnerLaunchResponseCallback(private val owner: ExecuteAsyncSpinnerLaunchTask) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>): Unit {
        owner.owner.handleAsyncResponse(owner.isErrorFullPage, res, owner.cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
