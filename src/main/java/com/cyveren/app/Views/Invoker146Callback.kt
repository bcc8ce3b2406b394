package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Sends each JS result to the invoker's activity, with its cb.
 */
class Invoker146Callback(private val invoker: Invoker146) {
    operator fun invoke(res: Either<ErrorResponse?, String>) {
        invoker.activity.handleAsyncResponse(
            invoker.isErrorFullPage,
            res,
            invoker.cb as (Either<ErrorResponse, Any>) -> Unit
        )
    }
}
