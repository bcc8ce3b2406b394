package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityCallPageFunctionHandledResponseCallback(private val owner: BaseActivityCallPageFunctionHandledResponseAction): Function1<Either<ErrorResponse, Any>, Unit> {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        // Hands the result to the activity; a null owner.cb stays null.
        owner.activity.handleAsyncResponse(owner.isErrorFullPage, res, owner.cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
