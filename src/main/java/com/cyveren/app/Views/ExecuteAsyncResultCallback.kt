/*
 * Bundles an activity, an optional cb and the full-page error flag into one result function, so
 * any Either it receives reaches the activity's handleAsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncResultCallback(private val activity: BaseActivity<*>,
                                 private val cb: ((Either<ErrorResponse, Any>) -> Unit)? = null,
                                 private val isErrorFullPage: Boolean = false) : (Either<ErrorResponse, Any>) -> Unit {

    override operator fun invoke(res: Either<ErrorResponse, Any>) {
        // Every result is forwarded, with isErrorFullPage and cb, to activity.handleAsyncResponse.
        activity.handleAsyncResponse(isErrorFullPage,res, cb)
    }
}
