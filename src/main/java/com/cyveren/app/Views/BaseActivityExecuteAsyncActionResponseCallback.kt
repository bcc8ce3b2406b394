package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

open class BaseActivityExecuteAsyncActionResponseCallback(private val action: BaseActivityExecuteAsyncAction) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        // A null cb falls back to a no-op, so handleAsyncResponse still runs.
        action.activity.handleAsyncResponse(action.isErrorFullPage, res, (action.cb as ((Either<ErrorResponse, Any>) -> Unit)?) ?: { _: Either<ErrorResponse, Any> -> })
    }
}
