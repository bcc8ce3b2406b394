package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * One executeAsync call on [jsVM]: the JS function with its input, and the callbacks its answer
 * goes to (executeAsyncErrorBlock, executeAsyncSuccessBlock, ExecuteAsyncRequestHandler).
 */
class ExecuteAsyncRequest(
    val jsVM: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    val cbAny: Function1<*, Unit>?
)
