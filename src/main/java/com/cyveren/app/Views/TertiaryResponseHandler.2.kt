package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class TertiaryResponseHandler(private val activity: BaseActivity, private val cb: ((Any?) -> Unit)?, private val isErrorFullPage: Boolean): (Either<*, *>) -> Unit {
    override fun invoke(res: Either<*, *>) {
        // This is the same unchecked cast as in the secondary handler, so a null cb fails the
        // cast.
        activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
