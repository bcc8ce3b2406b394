/*
 * Holds the context of one async call, meaning the view model, function name, in-model JSON and
 * both callbacks, for the holder-based handlers and lambdas.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncOnSuccessHolder(val vm: JSViewModel<*>, val funName: String, val inModelJson: Any?, val cb: (Either<ErrorResponse, AsyncResponse<Any>>) -> Unit, val cbAny: (Either<ErrorResponse, Any>) -> Unit)
