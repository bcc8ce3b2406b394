/*
 * Forwards every Either result to the activity's handleAsyncResponse, with the call's full-page
 * error flag and its callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncBResultHandlerCopyA(
    private val outer: ExecuteAsyncB
) : (Either<*, *>) -> Unit {
    override fun invoke(res: Either<*, *>) {
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
