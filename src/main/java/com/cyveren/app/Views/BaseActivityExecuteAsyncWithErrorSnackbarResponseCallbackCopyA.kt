/*
 * This behaves the same as BaseActivityExecuteAsyncWithErrorSnackbarResponseCallback. It forwards
 * each result to handleAsyncResponse with the task's isErrorFullPage and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityExecuteAsyncWithErrorSnackbarResponseCallbackCopyA (private val parent: BaseActivityExecuteAsyncWithErrorSnackbarTask) :
    (Either<ErrorResponse, Any>) -> Unit {

    override fun invoke(res: Either<ErrorResponse, Any>) {
            parent.activity.handleAsyncResponse(parent.isErrorFullPage, res, parent.cb)
    }
}
