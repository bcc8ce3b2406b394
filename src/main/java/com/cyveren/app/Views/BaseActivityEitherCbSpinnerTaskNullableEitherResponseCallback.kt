/*
 * Accepts a result whose error and value may be null and passes it to handleAsyncResponse. cb is
 * cast unchecked to a non-null type, so a null cb throws there.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityEitherCbSpinnerTaskNullableEitherResponseCallback(private val outer: BaseActivityEitherCbSpinnerJsVmAssertTask) : (Either<ErrorResponse?, Any?>) -> Unit {
    override fun invoke(res: Either<ErrorResponse?, Any?>) {
        @Suppress("UNCHECKED_CAST")
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
