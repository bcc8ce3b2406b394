package com.cyveren.app.Views.Home

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Notification
import com.cyveren.app.ViewModels.JSViewModel

/**
 * One executeAsync call of a notification page: the page [model], the JS function [funName] with
 * its input, and the callbacks the answer is handed to (see ExecuteAsyncResultHandler).
 */
internal class ExecuteAsyncCall(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, AsyncResponse<Notification>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: Function1<*, Unit>?
)
