package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.SetTypeLiveMatchView
import com.cyveren.app.ViewModels.JSViewModel

/**
 * One async call of funName on model's page whose answer OnCreateExecuteAsyncSetTypeLiveMatchResultCallback parses: cb
 * gets the result, cbAny is handed to the model's exception reporting.
 */
class OnCreateExecuteAsyncSetTypeLiveMatchCall(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, AsyncResponse<SetTypeLiveMatchView>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit
)
