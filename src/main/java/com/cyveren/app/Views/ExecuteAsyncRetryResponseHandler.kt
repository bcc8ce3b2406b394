/*
 * Passes each Either result to the owner activity's handleAsyncResponse with the owner's
 * isErrorFullPage flag and cb, by the same route as ExecuteAsyncResponseHandler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlin.jvm.functions.Function1

internal class ExecuteAsyncRetryResponseHandler(
    private val owner: ExecuteAsyncNestedSpinnerLambda,
) : Function1<Either<ErrorResponse, Any>, Unit> {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        // A null owner.cb fails this non-null cast, so the handler throws instead of reaching the
        // activity.
        val cb = owner.cb as (Either<ErrorResponse, Any>) -> Unit
        owner.activity.handleAsyncResponse(owner.isErrorFullPage, res, cb)
    }
}
