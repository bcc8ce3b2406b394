/*
 * Forwards a JS result to the start object's activity through handleAsyncResponse, using that
 * object's isErrorFullPage flag and its callback cast to the Either signature.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncJsVmSpinnerStartResponseCallback(private val start: ExecuteAsyncJsVmSpinnerStart): (Either<ErrorResponse, Any>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(res: Either<ErrorResponse, Any>) {
        start.activity.handleAsyncResponse(start.isErrorFullPage, res, start.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
