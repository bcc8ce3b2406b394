/*
 * Forwards an Either result to the owning action's activity.handleAsyncResponse, together with
 * that action's isErrorFullPage flag and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class AltAsyncResponseCallback(val outer: AsyncSpinnerAction
) : (Either<ErrorResponse, Any>) -> Unit
{
    override fun invoke(res: Either<ErrorResponse, Any>) {
        return this.outer.activity.handleAsyncResponse(this.outer.isErrorFullPage, res, this.outer.cb)
    }
}
