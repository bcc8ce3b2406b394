package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * One async JS call of an outing click that answers with a String: the page view model (owner),
 * the callback and what failures are reported with.
 */
class PerformOutingClickCall(
    val owner: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit
)
