package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class HandleAsyncResultAlt(
    val model: BaseActivity<*>,
    private val isErrorFullPage:Boolean,
    private val cb:((Either<*, *>) -> Unit)?
): (Either<*, *>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(res:Either<*, *>) {
        // A null cb stays null; the generic part is not checked.
        model.handleAsyncResponse(isErrorFullPage, res, cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
