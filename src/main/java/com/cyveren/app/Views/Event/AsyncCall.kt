package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * One async JS call that answers with Comments: the page, the callback and what failures are
 * reported with.
 */
class AsyncCall(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, AsyncResponse<Comments>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit
)
