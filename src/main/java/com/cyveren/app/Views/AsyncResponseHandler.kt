/*
 * Passes a JS call result to activity.handleAsyncResponse, together with the stored
 * isErrorFullPage flag and the optional cb. ExecuteAsyncStart hands an instance to each job as its
 * cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class AsyncResponseHandler(private val activity: BaseActivity<*>, private val isErrorFullPage: Boolean, private val cb: ((Either<ErrorResponse, Any?>) -> Unit)?) : (Either<ErrorResponse, Any?>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any?>) {
        activity.handleAsyncResponse(isErrorFullPage, res, cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
