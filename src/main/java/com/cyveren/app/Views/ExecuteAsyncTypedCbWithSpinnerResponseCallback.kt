/*
 * Adapts an activity, its full-page error flag and a typed callback into one function object, so
 * every typed executeAsync result reaches the activity's shared response handler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Made per call by executeAsyncTypedCbWithSpinner before the JS call starts.
 */
class ExecuteAsyncTypedCbWithSpinnerResponseCallback(
    private val activity: BaseActivity<*>,
    private val isErrorFullPage: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit
) :
    ((Either<ErrorResponse, AsyncResponse<*>>) -> Unit) {
    override fun invoke(res: Either<ErrorResponse, AsyncResponse<*>>) {
        // Generics are erased at runtime, so this unchecked cast never fails here.
        @Suppress("UNCHECKED_CAST")
        activity.handleAsyncResponse(
            isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit
        )
    }
}
