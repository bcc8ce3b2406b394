package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Hands the error of a page-object request to its callback.
 */
internal fun handlePageAsyncError(error: Either<ErrorResponse, Nothing>, cb: (Either<ErrorResponse, Nothing>) -> Unit) {
    cb(error)
}
