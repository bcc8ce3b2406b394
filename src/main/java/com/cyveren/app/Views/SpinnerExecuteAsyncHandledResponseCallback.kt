/*
 * Passes each executeAsync answer for its SpinnerExecuteAsyncHandledResponseAction to
 * activity.handleAsyncResponse, with that action's isErrorFullPage and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class SpinnerExecuteAsyncHandledResponseCallback (private val outer: SpinnerExecuteAsyncHandledResponseAction) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke (res: Either<ErrorResponse, Any>) {
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
