package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.SeriesBasic
import com.cyveren.app.ViewModels.JSViewModel

/**
 * One async JS call that answers with the series: the page view model, the callback and what
 * failures are reported with.
 */
class ExecuteAsyncViewModelCall(
    val viewModel: JSViewModel<*>,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val cb: (Either<ErrorResponse, AsyncResponse<SeriesBasic>>) -> Unit
)
