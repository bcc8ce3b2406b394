/*
 * Hands an async result to the activity of the wrapped ExecuteAsyncB through handleAsyncResponse.
 * It also passes that object's isErrorFullPage flag and its cb, cast to an Either consumer.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncCResultHandler(
    private val outer: ExecuteAsyncB
) : (Either<out Any?, out Any?>) -> Unit {
    override fun invoke(res: Either<out Any?, out Any?>) {
        outer.activity.handleAsyncResponse(
            outer.isErrorFullPage,
            res,
            outer.cb as (Either<ErrorResponse, Any>) -> Unit
        )
    }
}
