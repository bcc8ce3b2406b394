package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class SnackbarResponseHandler(private val owner: ExecuteAsyncWithErrorSnackbarBody): (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        // A null cb stays null; the cast only retypes it.
        owner.activity.handleAsyncResponse(owner.isErrorFullPage, res, (owner.cb as ((Either<ErrorResponse, Any>) -> Unit)?))
    }
}
