package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Builds the work as a lambda; the spinner shows and the JS function runs only when the caller
 * invokes it.
 */
suspend fun BaseActivity.showSpinnerAndLoadJs(
    funName: String, data: Any?, args: Array<out Any?>,
    repeatable: Boolean, cb: AnyCallback, isErrorFullPage: Boolean = false,
): () -> Unit {
    return {
        if (canShowDefaultSpinner) {
            globalProgressBar.showProgress()
        }
        vm.jsVM!!.execute(
            funName, data, { res ->
                handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
            }, cb, args, repeatable,
            isErrorFullPage
        )
    }
}
