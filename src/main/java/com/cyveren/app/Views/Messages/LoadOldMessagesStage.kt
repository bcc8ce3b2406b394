package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * The loadOlderMsg call in flight (LoadOldMessagesRequest): its page view model, JS function and
 * input, and the callback that receives the older messages or the error.
 */
class LoadOldMessagesStage(
    val viewModel: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit
) {
    val cbAny: Function1<*, Unit> = cb
}
