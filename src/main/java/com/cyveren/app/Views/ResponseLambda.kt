/*
 * Routes a result to the owner activity's handleAsyncResponse, passing the owner's isErrorFullPage
 * flag and its cb, cast to a non-null success type.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal class ResponseLambda(private val owner: ExecuteAsyncNestedSpinnerLambda) :
    (Either<ErrorResponse, Any?>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any?>) {
        owner.activity.handleAsyncResponse(
            owner.isErrorFullPage,
            res,
            owner.cb as (Either<ErrorResponse, Any>) -> Unit
        )
    }
}
