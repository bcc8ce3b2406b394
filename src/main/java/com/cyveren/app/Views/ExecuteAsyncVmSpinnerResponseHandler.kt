/*
 * Passes each JS result to the ExecuteAsyncVmSpinner's activity handleAsyncResponse, with its
 * isErrorFullPage flag and its cb cast to the Either type.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncVmSpinnerResponseHandler(
    val outer: ExecuteAsyncVmSpinner
) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
