package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Same as Invoker146Callback, reading activity, flag and cb from Invoker147.
 */
class Invoker147Callback(private val invoker: Invoker147) {
    operator fun invoke(res: Either<ErrorResponse?, String>) {
        invoker.activity.handleAsyncResponse(
            invoker.isErrorFullPage,
            res,
            invoker.cb as (Either<ErrorResponse, Any>) -> Unit
        )
    }
}
