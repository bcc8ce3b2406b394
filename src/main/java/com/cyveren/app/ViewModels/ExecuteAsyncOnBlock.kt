package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * The call that an ExecuteAsyncOnCallback answers: cb gets the result, cbAny a failure report.
 */
class ExecuteAsyncOnBlock(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit
)
