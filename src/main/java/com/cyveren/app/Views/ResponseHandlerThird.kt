/*
 * Result callback that hands each Either from an asynchronous call to the activity's
 * handleAsyncResponse, with the action's isErrorFullPage flag and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ResponseHandlerThird(val action: SpinnerAndVmActionSecond) : (Either<ErrorResponse, Any?>) -> Unit {
    override operator fun invoke(res: Either<ErrorResponse, Any?>) {
        action.activity
            .handleAsyncResponse(
                action.isErrorFullPage,
                res,
                action.cb
            )
    }
}
