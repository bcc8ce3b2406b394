package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class TertiaryResponseHandler(private val activity: BaseActivity<*>, private val cb: ((Any?) -> Unit)?, private val isErrorFullPage: Boolean): (Either<*, *>) -> Unit {
    override fun invoke(res: Either<*, *>) {
        // This is the same unchecked cast as in the secondary handler, to a nullable type, as
        // handleAsyncResponse takes a null cb.
        activity.handleAsyncResponse(isErrorFullPage, res, cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
