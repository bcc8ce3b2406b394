/*
 * Forwards each JS result, error or value, to the invoker's activity, which handles it with the
 * invoker's full-page error flag and callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.AsyncResponse

/**
 * Same as ExecuteAsyncStringSpinnerInvokerResponseCallback, reading activity, flag and cb from an ExecuteAsyncStringSpinnerCallbackInvoker.
 */
class ExecuteAsyncStringSpinnerInvokerResponseCallbackCopyA(private val invoker: ExecuteAsyncStringSpinnerCallbackInvoker) {
    operator fun invoke(res: Either<ErrorResponse, AsyncResponse<String>>) {
        // A null cb stays null through the cast, so the activity then gets no callback.
        invoker.activity.handleAsyncResponse(
            invoker.isErrorFullPage,
            res,
            invoker.cb as ((Either<ErrorResponse, Any>) -> Unit)?
        )
    }
}
