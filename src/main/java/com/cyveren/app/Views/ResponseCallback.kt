package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ResponseCallback(private val call: ExecuteAsyncAction): (Either<ErrorResponse, Any>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any>)  {
        // Hands the error-page flag, the result and the caller's callback to the activity.
        call.activity.handleAsyncResponse(
            call.isErrorFullPage,
            res,
            call.cb
        )
    }

}
