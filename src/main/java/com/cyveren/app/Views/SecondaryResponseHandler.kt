package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class SecondaryResponseHandler(val action: SecondarySpinnerAction): (Either<*, *>) -> Unit {
    override fun invoke(res: Either<*, *>) {
        // The cast is unchecked for the generic types; a null cb stays null.
        action.activity.handleAsyncResponse(action.isErrorFullPage, res, action.cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
