/*
 * Forwards each Either to the task activity's handleAsyncResponse with isErrorFullPage, casting cb
 * from its nullable-result type to the non-null Either signature that method takes.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityReifiedSpinnerTaskResponseCallbackCopyA( private val action: BaseActivityReifiedSpinnerExecuteAsyncTask) : (Either<ErrorResponse, Any?>) -> Unit {

    override fun invoke(res: Either<ErrorResponse, Any?>) {
        action.activity.handleAsyncResponse(action.isErrorFullPage, res, action.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
