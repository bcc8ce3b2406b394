package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ReplyToMessageView
import com.cyveren.app.ViewModels.JSViewModel

/**
 * The executeAsync call whose JS answer ExecuteAsyncErrorHandler parses: the page [viewModel],
 * the JS function with its input, and the callbacks the ReplyToMessageView or error goes to.
 */
class ExecuteAsyncParams(
    val viewModel: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cb: (Either<ErrorResponse, AsyncResponse<ReplyToMessageView>>) -> Unit,
    val cbAny: Function1<*, Unit>?
)
