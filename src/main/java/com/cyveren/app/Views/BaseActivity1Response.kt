package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

open class BaseActivity1Response(private val action: BaseActivity1) : (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        // cb must be non-null here, otherwise this cast throws before handleAsyncResponse runs.
        action.activity.handleAsyncResponse(action.isErrorFullPage, res, action.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
