/*
 * Passes a finished asynchronous result to the view model's handleAsyncResponse, together with the
 * call's isErrorFullPage flag and its callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncResult (outer : ExecuteAsyncCall) {
    fun invoke(res: Either<ErrorResponse, AsyncResponse<*>>){
        outer.viewModel.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
    private val outer : ExecuteAsyncCall = outer
}
