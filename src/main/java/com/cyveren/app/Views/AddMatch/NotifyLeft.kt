/*
 * Wraps an ErrorResponse in Either.Left and hands it straight to the callback, on the coroutine
 * that calls this suspend extension.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

internal suspend fun <T> JSViewModel<T>.notifyLeft(cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit, err: ErrorResponse) {
    val left = Either.Left(err)
    cb(left)
}
