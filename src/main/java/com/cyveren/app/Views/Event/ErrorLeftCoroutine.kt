/*
 * Wraps the given ErrorResponse in Either.Left and hands it straight to the callback, whose
 * success type is the generic parameter Any.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal fun <Any> ErrorLeftCoroutine(
    cb: (Either<ErrorResponse, Any>) -> Unit,
    error: ErrorResponse
) = cb(Either.Left(error))
