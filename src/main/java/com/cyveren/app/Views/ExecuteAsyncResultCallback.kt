package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncResultCallback(private val model: JSViewModel,
                                 private val cb: ((Either<ErrorResponse, Any>) -> Unit)? = null,
                                 private val isErrorFullPage: Boolean = false) : (Either<ErrorResponse, Any>) -> Unit {

    override operator fun invoke(res: Either<ErrorResponse, Any>) {
        // Every result is forwarded, with isErrorFullPage and cb, to model.handleAsyncResponse.
        model.handleAsyncResponse(isErrorFullPage,res, cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
