/*
 * Adapts a callback that takes an Either result into a call to the activity's handleAsyncResponse,
 * carrying the isErrorFullPage flag and the caller's callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class HandleAsyncResponseCallback(private val activity: BaseActivity<*>, private val isErrorFullPage: Boolean, private val callback: ((Either<ErrorResponse, Any?>) -> Unit)?
) : (Either<ErrorResponse, Any?>) -> Unit {

    /**
     * The cast only relabels the callback's Right type as Any, since generic types are erased.
     */
    override fun invoke(res: Either<ErrorResponse, Any?>) {
        // A null callback stays null
        return this.activity.handleAsyncResponse(this.isErrorFullPage, res, this.callback as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
