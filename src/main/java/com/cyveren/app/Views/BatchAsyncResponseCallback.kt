package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BatchAsyncResponseCallback(
    private val action: RetryAsyncAction,
) :  (Either<*, *>) -> Unit{
    override fun invoke(res: Either<*, *>) {
        // cb may be null for this cast, and its Either type arguments are not checked at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        action.activity.handleAsyncResponse(
            action.isErrorFullPage,
            res,
            action.cb as ((Either<ErrorResponse, Any>) -> Unit)?
        )
    }
}
