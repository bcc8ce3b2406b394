/*
 * Passes an Either result on to the owning action's activity.handleAsyncResponse, along with its
 * isErrorFullPage flag and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class AsyncResponseCallback(val outer: AsyncSpinnerAction
) : (Either<ErrorResponse, Any>) -> Unit
{
    override fun invoke(res: Either<ErrorResponse, Any>) {
        return this.outer.activity.handleAsyncResponse(this.outer.isErrorFullPage, res, this.outer.cb)
    }
}
