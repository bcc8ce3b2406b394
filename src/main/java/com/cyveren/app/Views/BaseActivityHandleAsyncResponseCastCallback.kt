/*
 * Forwards a JS result to the activity's handleAsyncResponse, using the parent task's
 * isErrorFullPage flag and its cb cast to the Either callback type.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal class BaseActivityHandleAsyncResponseCastCallback(private val parent: BaseActivityEitherCbSpinnerJsVmAssertTask) :
    Function1<Either<ErrorResponse, Any>, Unit> {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        val cb = parent.cb as (Either<ErrorResponse, Any>) -> Unit
        parent.activity.handleAsyncResponse(
            parent.isErrorFullPage,
            res,
            cb
        )
    }
}
