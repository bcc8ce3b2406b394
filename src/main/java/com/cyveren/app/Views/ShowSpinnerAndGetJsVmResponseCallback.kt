/*
 * Forwards the result of a ShowSpinnerAndGetJsVmAction call to the activity's handleAsyncResponse,
 * together with the action's full-page-error flag and its optional callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ShowSpinnerAndGetJsVmResponseCallback(private val action: ShowSpinnerAndGetJsVmAction) : (Either<ErrorResponse, Any?>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any?>) {
        action.activity.handleAsyncResponse(action.isErrorFullPage, res, action.cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
