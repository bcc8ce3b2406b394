/*
 * Passes an Either reply to the owning callback's activity, along with its full-page flag and its
 * cb cast to an Either consumer.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ErrorPageResponseHandler(private val outer: ErrorPageCallback) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(
        res: Either<ErrorResponse, Any>
    ) {
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
