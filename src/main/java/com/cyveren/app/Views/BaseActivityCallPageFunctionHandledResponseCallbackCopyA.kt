/*
 * Forwards each page-function result from its owner action to the activity's handleAsyncResponse,
 * as BaseActivityCallPageFunctionHandledResponseCallback does; owner's fields are read on every
 * invocation.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityCallPageFunctionHandledResponseCallbackCopyA(private val owner: BaseActivityCallPageFunctionHandledResponseAction) : Function1<Either<ErrorResponse, Any>, Unit> {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        // Forwards the result, owner.cb and isErrorFullPage to the activity's handleAsyncResponse.
        owner.activity.handleAsyncResponse(owner.isErrorFullPage, res, owner.cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
