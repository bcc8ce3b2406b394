/*
 * Wraps a successful AsyncResponse in Either.Right and hands it straight to the callback, on the
 * calling coroutine's dispatcher.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

internal suspend fun <T> JSViewModel<T>.notifyRight(cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit, res: AsyncResponse<String>) {
    val right = Either.Right(res)

    cb(right)
}
