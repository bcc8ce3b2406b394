/*
 * Reports any uncaught exception to the model's handleAsyncException with the tag executeAsync-2,
 * the input's text, a null output JSON and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler

class SnackbarExceptionHandler(
        private val model: JSViewModel<*>,
        private val funName: String,
        private val inModelJson: Any?, private val cbAny: ((Either<ErrorResponse, Any>) -> Unit)?)
    : CoroutineExceptionHandler by CoroutineExceptionHandler({
        _, exception ->
    model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
})
